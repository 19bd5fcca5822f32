package com.beldeto.core.global;

import android.os.Environment;

/**
 * Where the app keeps its files, and the preference key of the session cookie.
 */
public class AppConfig {

    private static final String APP_DIR = "zouyizou";

    /** Preference key under which the HTTP layer keeps the session id of the logged-in user. */
    public static String getAppCookieKey() {
        return "app_cookie";
    }

    public static String getAppSDPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + APP_DIR;
    }

    public static String getAppTmpSDPath() {
        return getAppSDPath() + "/tmp";
    }
}
