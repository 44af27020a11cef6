/*
 * Robolectric tests that drive the app as a user would. They launch MainActivity from the
 * manifest's launch intent, click buttons by their position in the screen's root layout, and press
 * menu items and Back. They then check toasts, started intents and dialogs. The Play Store is
 * absent until installPlayStore registers its package with the shadow PackageManager, so each
 * shortcut test first sees the not-installed toast and then the Play Protect activity. Ad
 * behaviour comes from the ad stubs, which load at once without a network.
 */
package com.solviria.playprotect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.droidtools.play.protect.settings.shortcut.gp.R;
import com.google.android.gms.ads.AdView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private ActivityController<MainActivity> launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Checks that the manifest's launcher entry is MainActivity before building it. setup()
        // takes the activity through create, start and resume, so the returned controller holds an
        // activity that is already resumed.
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    private static ViewGroup screen(Activity activity) {
        // The content frame's first child is the layout root set by the activity, and the tests
        // address that root's children by index.
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static void click(Activity activity, int index) {
        screen(activity).getChildAt(index).performClick();
    }

    private void installPlayStore() {
        PackageInfo info = new PackageInfo();
        info.packageName = Constant.PLAY_STORE_PKG_NAME;
        // Registering a PackageInfo lets Utils.isInstall find the package. No versionCode is set,
        // so the package reports version 0.
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private void assertPlayStoreNotInstalledToast() {
        assertEquals(app.getString(R.string.playstorenotinstalled), ShadowToast.getTextOfLatestToast());
    }

    private static void assertOpensPlayProtect(Activity activity) {
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Constant.PLAY_STORE_PKG_NAME, started.getComponent().getPackageName());
        assertEquals(Constant.PLAY_STORE_PROTECT_ACTIVITY, started.getComponent().getClassName());
    }

    @Test
    public void startShowsMainScreenWithBannerAndThreeButtons() {
        MainActivity main = launch().get();
        assertTrue(app instanceof App);
        // The test expects four children of the root: the banner plus three buttons. The AdView
        // stub adds exactly one placeholder child when it loads, which the next check relies on.
        assertEquals(4, screen(main).getChildCount());
        AdView banner = main.findViewById(R.id.adView);
        assertEquals(1, banner.getChildCount());
    }

    @Test
    public void playProtectShortcutNeedsPlayStore() {
        MainActivity main = launch().get();
        // Index 1 is the Play Protect shortcut. With no Play Store installed, the app only shows a
        // toast and starts nothing.
        click(main, 1);
        assertPlayStoreNotInstalledToast();
        assertNull(shadowOf(main).getNextStartedActivity());

        installPlayStore();
        click(main, 1);
        assertOpensPlayProtect(main);
    }

    private ActivityController<? extends Activity> open(int button, Class<? extends Activity> type) {
        MainActivity main = launch().get();
        click(main, button);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Buttons 2 and 3 open the settings and scan screens. The started intent is reused to
        // build that screen, so the screen gets the same extras.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    private void checkGoScreen(int button, Class<? extends Activity> type) {
        Activity screen = open(button, type).get();
        click(screen, 1);
        assertPlayStoreNotInstalledToast();

        installPlayStore();
        click(screen, 1);
        assertOpensPlayProtect(screen);
    }

    @Test
    public void settingsScreenGoOpensPlayProtect() {
        checkGoScreen(2, ProtectSettingsActivity.class);
    }

    @Test
    public void scanScreenGoOpensPlayProtect() {
        checkGoScreen(3, ProtectScanActivity.class);
    }

    @Test
    public void shareSendsStoreLinkThroughChooser() {
        MainActivity main = launch().get();
        shadowOf(main).clickMenuItem(R.id.share);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The test expects GP_URL rather than the Samsung URL, so the test build runs with a
        // non-Samsung Constant.PLATFORM.
        assertEquals(Constant.GP_URL + app.getPackageName(), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateOpensMarketOrFallsBackToWebPage() {
        Activity settings = open(2, ProtectSettingsActivity.class).get();
        shadowOf(settings).clickMenuItem(R.id.rating);
        assertEquals(Uri.parse(Constant.MARKET_URL + app.getPackageName()), shadowOf(settings).getNextStartedActivity().getData());

        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(Constant.GP_URL + app.getPackageName()));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        // From here on, a start with no resolving activity throws ActivityNotFoundException. The
        // market URI has no resolving activity, so Utils.goToMarket falls back to the GP_URL page,
        // which the fake browser resolves.
        shadowOf(app).checkActivities(true);
        shadowOf(settings).clickMenuItem(R.id.rating);
        assertEquals(web.getData(), shadowOf(settings).getNextStartedActivity().getData());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        MainActivity main = launch().get();
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(app.getString(R.string.app_prees), ShadowToast.getTextOfLatestToast());
        // The first Back only shows the press-again toast; a second Back within two seconds
        // finishes the activity.
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void interstitialShowsBehindLoadingDialogOnEveryThirdResume() {
        ActivityController<MainActivity> controller = launch();
        assertNull(ShadowDialog.getLatestDialog());
        // Launch counts as resume 1. The loop makes resumes 2 to 5 and expects the loading dialog
        // on resumes 2 and 5 only, which is every third resume starting from the second.
        for (int resume = 2; resume <= 5; resume++) {
            controller.pause().resume();
            Dialog loading = ShadowDialog.getLatestDialog();
            assertEquals(resume == 2 || resume == 5, loading != null && loading.isShowing());
            // After one second of main-looper time the dialog must be gone, whether or not an ad
            // was shown.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertFalse(loading.isShowing());
        }
    }

    @Test
    public void leavingWithinTheDelayPutsOffTheInterstitialAndClosesTheDialog() {
        ActivityController<? extends Activity> settings = open(2, ProtectSettingsActivity.class);
        settings.pause().resume();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // Pausing within the delay must close the dialog without showing the ad. Resuming shows
        // the dialog again because the ad is still due, and destroying the activity closes it.
        settings.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(loading.isShowing());
        settings.resume();
        assertTrue(loading.isShowing());
        settings.pause().stop().destroy();
        assertFalse(loading.isShowing());
    }
}
