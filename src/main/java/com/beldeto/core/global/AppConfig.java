package com.beldeto.core.global;

import android.os.Environment;

import java.io.File;

/**
 * Where the app keeps its files, and the preference key of the session cookie.
 */
public class AppConfig {

    private static final String APP_DIR = "zouyizou";

    /** Preference key under which the HTTP layer keeps the session id of the logged-in user. */
    public static String getAppCookieKey() {
        return "app_cookie";
    }

    /** The app's folder on external storage, made when missing. */
    public static String getAppSDPath() {
        return made(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + APP_DIR);
    }

    public static String getAppTmpSDPath() {
        return made(getAppSDPath() + "/tmp");
    }

    private static String made(String path) {
        new File(path).mkdirs();
        return path;
    }
}
