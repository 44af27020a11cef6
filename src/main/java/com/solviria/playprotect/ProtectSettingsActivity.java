/*
 * Hosts a screen whose button opens the Play Store's protection screen, with share and rate menu
 * actions, a banner ad and an interstitial ad. onCreate loads both ads, preloading the
 * interstitial without showing it. On selected resumes a one-second spinner precedes a show
 * attempt, which uses a ready ad or loads one and shows it on arrival. The resume and isDestroy
 * flags, set by the lifecycle callbacks, tell the delayed task and later loads whether the screen
 * is still in front or gone.
 */
package com.solviria.playprotect;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.droidtools.play.protect.settings.shortcut.gp.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class ProtectSettingsActivity extends AppCompatActivity {
	/**
	 * Consecutive interstitial load failures; only showInterstitial resets it.
	 */
	private int mLoadAdFailTimes = 0;
	private AdView mAdmobBannerView = null;
	private InterstitialAd mInterstitial = null;
	private ProgressDialog progressDialog;
	private int mShowInterstitial = 0;
	private boolean isDestroy = false;
	/**
	 * True between onResume and onPause; the delayed task reads it.
	 */
	private boolean resume = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_protect_settings);

		initAd();
	}

	public void initAd(){
		mAdmobBannerView = findViewById(R.id.adView);
		mInterstitial = new InterstitialAd(this);
		mInterstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		if(isCanShowAds()) showAdmobBanner();
		if(isCanShowAds()) showAdmobInterstitial(false);
	}

	@Override
	public void onResume() {
		super.onResume();
		isDestroy = false;
		resume = true;
		if(mAdmobBannerView != null)mAdmobBannerView.resume();
		// every third resume tries to show an interstitial
		if(mShowInterstitial % 3 == 1) postDelayShowAd(Constant.NUMBER_ONE_SECOND);
		// Counting after the check means the second, fifth and eighth resumes (counts 1, 4, 7) are
		// the ones that post.
		mShowInterstitial++;
	}

	@Override
	public void onPause() {
		if(mAdmobBannerView != null)mAdmobBannerView.pause();
		super.onPause();
		resume = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mAdmobBannerView != null) mAdmobBannerView.destroy();
		isDestroy = true;
		resume = false;
		// Closing the spinner here keeps it from outliving the activity while a delayed task is
		// still pending.
		dismissProgressDialog();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_image_view, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id){
			case R.id.share:
				Utils.share(this);
				return true;
			case R.id.rating:
				Utils.goToMarket(this, this.getPackageName());
				return true;
			// Consumes the Up action without doing anything, so the superclass handling is
			// skipped.
			case android.R.id.home:
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public void onClickGo(View view){
		if(Utils.isInstall(this, MainActivity.PLAY_STORE_PKG_NAME, -1)){
			try {
				ComponentName component = new ComponentName(MainActivity.PLAY_STORE_PKG_NAME,
					MainActivity.PLAY_STORE_PROTECT_ACTIVITY);
				Intent intent = new Intent();
				intent.setComponent(component);
				startActivity(intent);
			} catch (Exception e) {
				try {
					startActivity(getPackageManager().
						getLaunchIntentForPackage(MainActivity.PLAY_STORE_PKG_NAME));
				} catch (Exception ex){
					ex.printStackTrace();
				}
			}
		}else{
			Toast.makeText(this, R.string.playstorenotinstalled, Toast.LENGTH_LONG).show();
		}
	}

	public void showAdmobBanner() {
		AdRequest adRequest = new AdRequest.Builder().build();
		AdListener listener = new AdListener(){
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
		mAdmobBannerView.setAdListener(listener);
		mAdmobBannerView.loadAd(adRequest);
	}

	public void showAdmobInterstitial(final boolean show){
		if (isDestroy) return;
		// A request in flight or an ad waiting to be shown is left alone, so repeated calls do not
		// stack requests.
		if (mInterstitial != null && (mInterstitial.isLoading() || mInterstitial.isLoaded())) return;
		AdRequest adRequest = new AdRequest.Builder().build();
		AdListener listener = new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				// Counts 0 through 5 each allow a retry, so one burst makes at most six retries
				// before stopping at 6.
				if(mLoadAdFailTimes > 5) return;
				mLoadAdFailTimes++;
				showAdmobInterstitial(show);
			}

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				if(show) mInterstitial.show();
			}

			@Override
			public void onAdOpened() {
				super.onAdOpened();
			}

			@Override
			public void onAdClosed() {
				super.onAdClosed();
				// Closing starts a fresh silent preload, keeping an ad ready for the next show.
				showAdmobInterstitial(false);
			}
		};
		mInterstitial.setAdListener(listener);
		mInterstitial.loadAd(adRequest);
	}

	public boolean showInterstitial(){
		mLoadAdFailTimes = 0;
		if(!isCanShowAds()) return false;
		if (mInterstitial != null && mInterstitial.isLoaded()){
			mInterstitial.show();
			return true;
		}else {
			// Nothing is ready, so load with show true; the ad appears from onAdLoaded while this
			// call still returns false.
			showAdmobInterstitial(true);
		}
		return false;
	}

	public boolean postDelayShowAd(long delay){
		showProgressDialog(this,"Loading...");
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// left within the delay: show nothing now, try again on the next resume
				if(resume) showInterstitial(); else mShowInterstitial--;
				dismissProgressDialog();
			}
		}, delay);
		// Reports only whether an ad was ready when the task was posted, not whether one is shown
		// later.
		return (mInterstitial != null && mInterstitial.isLoaded());
	}

	public void showProgressDialog(Context context, String msg){
		// One dialog is reused; it keeps the context of the first call.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(context);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		}
		progressDialog.setMessage(msg);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	public Boolean dismissProgressDialog(){
		// True only when a visible dialog was closed.
		if (progressDialog != null && progressDialog.isShowing()){
			progressDialog.dismiss();
			return true;
		}else{
			return false;
		}
	}

	public static boolean isCanShowAds(){
		// Returns true unconditionally, so every isCanShowAds guard in this class passes.
		return true;
	}
}
