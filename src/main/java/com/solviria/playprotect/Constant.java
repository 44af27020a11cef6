/*
 * Shared compile-time values: millisecond durations, store platform ids with the selected
 * platform, Play Store package and activity names, AdMob unit ids and store URL prefixes.
 */
package com.solviria.playprotect;

public class Constant {
    /**
     * Durations are in milliseconds and each builds on the one before, so NUMBER_ONE_DAY = 1000 *
     * 60 * 60 * 24 = 86,400,000, which is held as a long.
     */
    public static final long NUMBER_ONE_SECOND = 1 * 1000;
    public static final long NUMBER_ONE_MINUTE = 1 * NUMBER_ONE_SECOND * 60;
    public static final long NUMBER_ONE_HOUR = 1 * NUMBER_ONE_MINUTE * 60;
    public static final long NUMBER_ONE_DAY = 1 * NUMBER_ONE_HOUR * 24;

    public static final int PLATFORM_GOOGLE_PLAY = 0;
    public static final int PLATFORM_SAMSUNG = 1;
    public static final int PLATFORM_HUAWEI = 2;
    public static final int PLATFORM_AMAZON = 3;

    /**
     * Both activities' isCanShowAds compare this value with PLATFORM_GOOGLE_PLAY, so ads load only
     * while it stays at that value.
     */
    public static final int PLATFORM = PLATFORM_GOOGLE_PLAY;

    /**
     * These are a package name and an activity class, which can be combined into an explicit
     * component to open the Play Protect screen.
     */
    public static final String PLAY_STORE_PKG_NAME = "com.android.vending";
    public static final String PLAY_STORE_PROTECT_ACTIVITY = "com.google.android.finsky.protect.impl.PlayProtectHomeDeepLinkActivity";

    public static final String AD_ADMOB_APPID = "ca-app-pub-0000000000000000~0000000000";
    public static final String AD_ADMOB_BANNER = "ca-app-pub-0000000000000000/0000000001";
    public static final String AD_ADMOB_INTERSTITIAL = "ca-app-pub-0000000000000000/0000000002";

    /**
     * Each prefix ends in an id= parameter, so appending a package name gives a store details
     * link.
     */
    public static final String MARKET_URL = "market://details?id=";
    public static final String GP_URL = "https://play.google.com/store/apps/details?id=";
    public static final String SAMSUNG_URL = "http://www.samsungapps.com/appquery/appDetail.as?appId=";
}
