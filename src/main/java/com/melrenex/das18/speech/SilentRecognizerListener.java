/*
 * No-op implementation of the com.iflytek.speech RecognizerListener interface, for callers that
 * must supply a listener but need no reaction to any recognition event.
 */
package com.melrenex.das18.speech;

import android.os.IBinder;
import android.os.RemoteException;

import com.iflytek.speech.RecognizerListener;
import com.iflytek.speech.RecognizerResult;

/**
 * 默默地接受listener，啥事没做
 * 
 */
public class SilentRecognizerListener implements RecognizerListener {
	public void onBeginOfSpeech() throws RemoteException {
	}

	public void onEndOfSpeech() throws RemoteException {
	}

	public void onError(int errorCode) throws RemoteException {
	}

	public void onResult(RecognizerResult result, boolean isLast)
			throws RemoteException {
	}

	public void onVolumeChanged(int level) throws RemoteException {
	}

	/**
	 * No binder backs this listener, so null is returned.
	 */
	public IBinder asBinder() {
		return null;
	}
}
