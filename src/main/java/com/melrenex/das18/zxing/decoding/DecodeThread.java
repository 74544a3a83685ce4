package com.melrenex.das18.zxing.decoding;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ResultPointCallback;
import com.melrenex.das18.ui.square.sweep.MipcaActivityCapture;

import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/**
 * The background thread that decodes preview frames, so the camera and the screen stay responsive.
 */
final class DecodeThread extends Thread {

    static final String BARCODE_BITMAP = "barcode_bitmap";

    private final MipcaActivityCapture activity;
    private final Hashtable<DecodeHintType, Object> hints;
    private final CountDownLatch handlerInitLatch = new CountDownLatch(1);
    private Handler handler;

    DecodeThread(MipcaActivityCapture activity, Vector<BarcodeFormat> decodeFormats, String characterSet,
            ResultPointCallback resultPointCallback) {
        this.activity = activity;
        hints = new Hashtable<DecodeHintType, Object>(3);
        if (decodeFormats == null || decodeFormats.isEmpty()) {
            decodeFormats = DecodeFormatManager.defaultFormats();
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, resultPointCallback);
    }

    /** The decode handler, once the thread has started its loop. */
    Handler getHandler() {
        try {
            handlerInitLatch.await();
        } catch (InterruptedException e) {
            // continue with what is there
        }
        return handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        handler = new DecodeHandler(activity, hints);
        handlerInitLatch.countDown();
        Looper.loop();
    }
}
