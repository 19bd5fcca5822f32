package com.iflytek.cloud;

/**
 * Stand-in for iFlytek MSC's InitListener (the speech SDK is not served by any reachable
 * registry): the type of the init callback that SpeechRecognizer and RecognizerDialog take.
 */
public interface InitListener {

    void onInit(int code);
}
