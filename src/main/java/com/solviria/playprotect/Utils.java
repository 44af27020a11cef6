/*
 * Static helpers for store actions: checking that a package is installed at a minimum version,
 * sharing the app's store link, and opening a package's store page. Each one builds its URL from
 * Constant plus a package name and acts through the given Context.
 */
package com.solviria.playprotect;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.droidtools.play.protect.settings.shortcut.gp.R;

public class Utils {
    // minVersionCode -1: any installed version counts
    public static boolean isInstall(Context context, String packageName, int minVersionCode) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            // Otherwise the installed versionCode is compared: a minimum of 5 with version 4
            // installed gives false, and version 5 gives true. A missing package never reaches
            // this line, because getPackageInfo throws.
            return minVersionCode == -1 || info.versionCode >= minVersionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void share(Activity activity) {
        String url = (Constant.PLATFORM == Constant.PLATFORM_SAMSUNG ? Constant.SAMSUNG_URL : Constant.GP_URL)
                + activity.getPackageName();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, url);
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share)));
    }

    public static void goToMarket(Context context, String packageName) {
        String url = (Constant.PLATFORM == Constant.PLATFORM_SAMSUNG ? Constant.SAMSUNG_URL : Constant.MARKET_URL)
                + packageName;
        try {
            // If no activity handles the market URI, the GP_URL web page is tried instead, and
            // this second start is not caught.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constant.GP_URL + packageName)));
        }
    }
}
