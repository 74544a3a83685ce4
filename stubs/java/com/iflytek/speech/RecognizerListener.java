/*
 * Stand-in for the old iFlytek speech-service API (com.iflytek.speech.RecognizerListener):
 * the AIDL-style listener of the speech service app; each callback may throw RemoteException.
 */
package com.iflytek.speech;

import android.os.IInterface;
import android.os.RemoteException;

public interface RecognizerListener extends IInterface {

    void onVolumeChanged(int volume) throws RemoteException;

    void onBeginOfSpeech() throws RemoteException;

    void onEndOfSpeech() throws RemoteException;

    void onResult(RecognizerResult result, boolean isLast) throws RemoteException;

    void onError(int errorCode) throws RemoteException;
}
