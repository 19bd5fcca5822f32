package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

/**
 * Stand-in for iFlytek MSC's SpeechRecognizer (the speech service). What is "heard" is the text
 * of the system property {@code zouyizou.speech}: startListening posts, on the main looper, one
 * final result in iFlytek's dictation JSON ({"sn":1,"ls":true,"ws":[{"cw":[{"w":"..."}]}]});
 * with the property unset or empty it posts error 10118 instead. As in MSC the recognizer is a
 * single instance; stopListening ends the recording and lets the pending result arrive.
 */
public class SpeechRecognizer {

    public static final String PROPERTY = "zouyizou.speech";
    private static final int ERROR_NO_SPEECH = 10118;

    private static SpeechRecognizer recognizer;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private SpeechRecognizer() {
    }

    public static synchronized SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        if (recognizer == null) {
            recognizer = new SpeechRecognizer();
        }
        return recognizer;
    }

    public boolean setParameter(String key, String value) {
        return true;
    }

    public int startListening(final RecognizerListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onBeginOfSpeech();
                listener.onEndOfSpeech();
                String text = heardText();
                if (text == null) {
                    listener.onError(noSpeech());
                } else {
                    listener.onResult(result(text), true);
                }
            }
        });
        return 0;
    }

    public void stopListening() {
    }

    /** The text of the setting, or null when none is set. */
    private static String heardText() {
        String text = System.getProperty(PROPERTY);
        return text == null || text.length() == 0 ? null : text;
    }

    private static RecognizerResult result(String text) {
        return new RecognizerResult("{\"sn\":1,\"ls\":true,\"ws\":[{\"cw\":[{\"w\":"
                + JSONObject.quote(text) + "}]}]}");
    }

    private static SpeechError noSpeech() {
        return new SpeechError(ERROR_NO_SPEECH, "您好像没有说话哦.");
    }
}
