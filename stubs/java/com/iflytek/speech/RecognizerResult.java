/*
 * Stand-in for the old iFlytek speech-service API (com.iflytek.speech.RecognizerResult): one
 * piece of recognised text as the service's JSON.
 */
package com.iflytek.speech;

public class RecognizerResult {

    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
