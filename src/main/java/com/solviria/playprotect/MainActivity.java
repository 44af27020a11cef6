/*
 * Main screen that opens Play Store's Play Protect page, starts the app's settings and scan
 * screens, and runs AdMob banner and interstitial ads around them. onCreate calls initAd, which
 * initializes the ads SDK, loads the banner and preloads an interstitial without showing it. Each
 * onResume raises a counter and, on every third resume starting with the second, posts a delayed
 * showInterstitial behind a spinner. The resume flag, set in onResume and cleared in onPause,
 * decides whether that delayed call shows an ad or rolls the counter back. The interstitial
 * listener retries failed loads and requests a new ad after each close.
 */
package com.solviria.playprotect;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.droidtools.play.protect.settings.shortcut.gp.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class MainActivity extends AppCompatActivity {
    /**
     * These are the Play Store package and activity class names used to start its screens by
     * explicit component, and ProtectScanActivity reads the package and Play Protect names from
     * here.
     */
    public static final String PLAY_STORE_PKG_NAME = "com.android.vending";
    public static final String PLAY_STORE_PROTECT_ACTIVITY = "com.google.android.finsky.protect.impl.PlayProtectHomeDeepLinkActivity";
    public static final String PLAY_STORE_SETTINGS_ACTIVITY = "com.google.android.finsky.activities.SettingsActivity";
    public static final String PLAY_STORE_INSTANT_ACTIVITY = "com.google.android.finsky.instantapps.SettingsActivity";
   
    /**
     * Counts interstitial load failures in the current retry chain; showInterstitial resets it to
     * 0, and onAdFailedToLoad caps it.
     */
    private int mLoadAdFailTimes = 0;
    private AdView mAdmobBannerView = null;
    private InterstitialAd mInterstitial = null;
    /**
     * Counts onResume calls minus those whose delayed ad was skipped; onResume tests it modulo 3
     * to space out interstitials.
     */
    private int mShowInterstitial = 0;
    /**
     * Holds the time in ms of the back press that last showed the exit toast, and stays 0 until
     * the first press.
     */
    private long mPreKeyDownTime = 0;
    /**
     * Once set by onDestroy, it stops new interstitial requests, including retries fired by late
     * listener callbacks.
     */
    private boolean isDestroy = false;
    /**
     * This is true between onResume and onPause, and the delayed runnable in postDelayShowAd reads
     * it when it fires.
     */
    private boolean resume = true;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mAdmobBannerView = findViewById(R.id.adView);
        initAd();
    }

    public void initAd(){
        // The SDK is initialized with the app id before any ad request below is built.
        MobileAds.initialize(this,Constant.AD_ADMOB_APPID);
        mAdmobBannerView = findViewById(R.id.adView);
        // A single interstitial object is created here and reused for every later load and show.
        mInterstitial = new InterstitialAd(this);
        mInterstitial.setAdUnitId(Constant.AD_ADMOB_INTERSTITIAL);
        // show=false only preloads the interstitial, so a later timed display can use it at once.
        if(isCanShowAds()){
            showAdmobBanner();
        }
        if(isCanShowAds()){
            showAdmobInterstitial(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(mAdmobBannerView != null) {
            mAdmobBannerView.resume();
        }
        // The counter is checked before it is raised, and only the values 1, 4 and 7 leave
        // remainder 1, so the delayed ad comes on the second, fifth and eighth resume, and so on.
        if(mShowInterstitial % 3 == 1) {
            postDelayShowAd(1 * Constant.NUMBER_ONE_SECOND);
        }
        mShowInterstitial++;
        resume = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        if(mAdmobBannerView != null) {
            mAdmobBannerView.pause();
        }
        // Clearing the flag makes a delayed ad that fires while the screen is in the background
        // get skipped.
        resume = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mAdmobBannerView != null) {
            mAdmobBannerView.destroy();
        }
        // Pending interstitial callbacks stop reloading once this is set, and the spinner is
        // dismissed here because the delayed runnable may not have run yet.
        isDestroy = true;
        resume = false;
        dismissProgressDialog();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_image_view, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The home/up item is consumed without any navigation.
            case android.R.id.home:
                return true;
            case R.id.share:
                Utils.share(this);
                return true;
            case R.id.rating:
                Utils.goToMarket(this, getPackageName());
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public boolean isInstallPlayStore() {
        // The install check is passed to Utils, with -1 as its third argument.
        return  Utils.isInstall(this, PLAY_STORE_PKG_NAME, -1);
    }

    /**
     * It tries an explicit component first, and if that start throws, it tries an intent whose
     * action is the class name, with the same explicit class. If both fail, the exception text
     * appears in a long toast, and if the Play Store is absent only the not-installed toast is
     * shown.
     */
    public void onClickProtectShortcut(View v) {
        if(!isInstallPlayStore()) {
            Toast.makeText(this, R.string.playstorenotinstalled, Toast.LENGTH_LONG).show();
        } else {
            ComponentName componentName = new ComponentName(PLAY_STORE_PKG_NAME, PLAY_STORE_PROTECT_ACTIVITY);
            try {
                Intent intent = new Intent();
                intent.setComponent(componentName);
                startActivity(intent);
            } catch (Exception e) {
                try {
                    Intent intent = new Intent(PLAY_STORE_PROTECT_ACTIVITY);
                    intent.setClassName(PLAY_STORE_PKG_NAME, PLAY_STORE_PROTECT_ACTIVITY);
                    startActivity(intent);
                } catch (Exception e1) {
                    e1.printStackTrace();
                    Toast.makeText(this, e1.toString(), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    public void onClickProtectSettings(View v) {
        Intent intent = new Intent();
        intent.setClass(this, ProtectSettingsActivity.class);
        startActivity(intent);
    }

    public void onClickProtectScan(View v) {
        Intent intent = new Intent();
        intent.setClass(this, ProtectScanActivity.class);
        startActivity(intent);
    }
    
    /**
     * One banner request is loaded into the view found earlier, and because every listener
     * override only calls super, load results are not acted on.
     */
    public void showAdmobBanner() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }
        };
        mAdmobBannerView.setAdListener(adListener);
        mAdmobBannerView.loadAd(adRequest);
    }
    
    /**
     * It returns early when the activity is destroyed or an ad is already loading or loaded, which
     * keeps at most one request in flight. With show=true the ad is displayed as soon as it loads;
     * with show=false it is only preloaded.
     */
    public void showAdmobInterstitial(final boolean show) {
        if(isDestroy) {
            return;
        }
        if(mInterstitial != null && (mInterstitial.isLoading() || mInterstitial.isLoaded())) {
            return;
        }
        AdRequest adRequest = new AdRequest.Builder().build();
        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // Retries reuse the same show flag, and since the count starts at 0, counts 0
                // through 5 each allow a retry, so six retries follow the first failure and the
                // seventh failure ends the chain.
                if(mLoadAdFailTimes > 5) return;
                mLoadAdFailTimes++;
                showAdmobInterstitial(show);
            }
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if(show) {
                    mInterstitial.show();
                }
            }
            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // After a shown ad is closed, the next one is preloaded without being displayed.
                showAdmobInterstitial(false);
            }
        };
        mInterstitial.setAdListener(adListener);
        mInterstitial.loadAd(adRequest);
    }
    
    /**
     * A loaded ad is shown at once and true is returned; otherwise a load that shows on arrival is
     * started and false is returned. Resetting the failure count first gives each call a fresh
     * retry budget.
     */
    public boolean showInterstitial() {
        mLoadAdFailTimes = 0;
        if(!isCanShowAds()) return false;
        if(mInterstitial != null && mInterstitial.isLoaded()) {
            mInterstitial.show();
            return true;
        } else {
            showAdmobInterstitial(true);
            return false;
        }
    }
    
    /**
     * It shows a non-cancelable spinner, then after delay ms either shows an interstitial or, if
     * the screen was paused meanwhile, lowers mShowInterstitial. For example, onResume sees 1 and
     * raises it to 2, a pause drops it back to 1, and the next onResume passes the check again.
     * The return value only reports whether an ad was already loaded when the delay was posted.
     */
    public boolean postDelayShowAd(long delay) {
        showProgressDialog(this, "Loading...");
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // left within the delay: show nothing now, try again on the next resume
                if(resume) {
                    showInterstitial();
                } else {
                    mShowInterstitial--;
                }
                dismissProgressDialog();
            }
        }, delay);
        return mInterstitial != null && mInterstitial.isLoaded();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // A second back press within 2000 ms of the recorded one finishes the activity:
            // presses at t and t+1500 exit, while a press at t+2500 records a new time and shows
            // the toast again.
            if(mPreKeyDownTime > 0 && System.currentTimeMillis() - mPreKeyDownTime < (2 * Constant.NUMBER_ONE_SECOND)) {
                finish();
            } else{
                mPreKeyDownTime = System.currentTimeMillis();
                Toast.makeText(this, getResources().getString(R.string.app_prees), Toast.LENGTH_LONG).show();
            }
        }
        // Every key, back included, returns false without calling super.
        return false;
    }

    /**
     * The dialog is built once with the given context and reused on later calls, and it is made
     * non-cancelable so it stays up until the delayed runnable dismisses it.
     */
    public void showProgressDialog(Context context, String msg) {
        if(progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * This returns true only when a visible dialog was dismissed, and false when none exists or it
     * is already hidden.
     */
    public Boolean dismissProgressDialog() {
        if(progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            return true;
        } else {
            return false;
        }
    }
    /**
     * The compile-time PLATFORM is compared with the Google Play value, and as Constant sets it to
     * that value, every call returns true.
     */
    public static boolean isCanShowAds(){
        return Constant.PLATFORM == Constant.PLATFORM_GOOGLE_PLAY;
    }
}
