/*
 * Writes debug and error lines under one log tag; String.valueOf turns a null message into "null".
 */
package com.beldeto.core.util;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "zouyizou";

    public static void DEBUG(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void ERROR(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
