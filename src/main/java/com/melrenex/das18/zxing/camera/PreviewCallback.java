package com.melrenex.das18.zxing.camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;

/**
 * Hands one preview frame to the handler that asked for it (message: arg1 width, arg2 height, obj
 * the NV21 bytes), then forgets the handler until the next request.
 */
final class PreviewCallback implements Camera.PreviewCallback {

    private final CameraConfigurationManager configManager;
    private Handler previewHandler;
    private int previewMessage;

    PreviewCallback(CameraConfigurationManager configManager) {
        this.configManager = configManager;
    }

    void setHandler(Handler previewHandler, int previewMessage) {
        this.previewHandler = previewHandler;
        this.previewMessage = previewMessage;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Point cameraResolution = configManager.getCameraResolution();
        if (previewHandler != null) {
            previewHandler.obtainMessage(previewMessage, cameraResolution.x, cameraResolution.y, data)
                    .sendToTarget();
            previewHandler = null;
        }
    }
}
