/*
 * Stand-in for the iFlytek MSC SDK (com.iflytek.cloud.RecognizerResult): one piece of
 * recognised text as the service's JSON, e.g. {"ws":[{"cw":[{"w":"你好"}]}]}.
 */
package com.iflytek.cloud;

public class RecognizerResult {

    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
