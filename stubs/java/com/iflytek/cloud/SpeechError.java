/*
 * Stand-in for the iFlytek MSC SDK (com.iflytek.cloud.SpeechError): a recognition error with
 * the SDK's numeric code (e.g. 10118 "no speech heard").
 */
package com.iflytek.cloud;

public class SpeechError extends Exception {

    private final int errorCode;

    public SpeechError(int errorCode) {
        super("Error code: " + errorCode);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
