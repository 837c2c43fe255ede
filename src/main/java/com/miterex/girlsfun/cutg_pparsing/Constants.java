package com.miterex.girlsfun.cutg_pparsing;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.api.services.youtube.YouTube;

/**
 * Shared flags and settings.
 */
public class Constants {
    public static boolean IS_INTERNET = false;
    public static final String YOUTUBE_API_KEY = "YOUR_YOUTUBE_API_KEY";

    /**
     * The YouTube Data API root URL: the system property "youtube.root.url", read at each call,
     * else the library's own.
     */
    public static String getYoutubeRootUrl() {
        return System.getProperty("youtube.root.url", YouTube.DEFAULT_ROOT_URL);
    }

    // True when the Play Store app is installed.
    public static boolean isGooglePlayInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
