package com.melrenex.das18.utils.view.gifview;

/**
 * Told how a GifView playback ends.
 */
public interface GifListener {
    /** The gif could not be loaded. */
    void onError();

    /** The gif has played through once. */
    void onFinish(boolean finished);
}
