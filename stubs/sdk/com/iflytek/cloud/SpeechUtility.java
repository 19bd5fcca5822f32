package com.iflytek.cloud;

import android.content.Context;

/**
 * Stand-in for iFlytek MSC's SpeechUtility (the speech service's start-up). Nothing is started:
 * the stand-in recognizer answers from the system property {@code zouyizou.speech}.
 */
public class SpeechUtility {

    private static SpeechUtility utility;

    private SpeechUtility() {
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        if (utility == null) {
            utility = new SpeechUtility();
        }
        return utility;
    }
}
