package com.melrenex.das18.zxing.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.view.Display;
import android.view.WindowManager;

import java.util.List;

/**
 * Picks the preview size for the screen and applies it. The scanner screen is portrait while the
 * camera sensor is landscape, so the preview is turned 90 degrees and sizes are compared with the
 * screen's sides swapped.
 */
final class CameraConfigurationManager {

    private final Context context;
    private Point screenResolution;
    private Point cameraResolution;

    CameraConfigurationManager(Context context) {
        this.context = context;
    }

    /** Reads the screen size and chooses the camera resolution once. */
    void initFromCameraParameters(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        screenResolution = new Point(display.getWidth(), display.getHeight());
        // The sensor's long side runs along the screen's height in portrait.
        Point forCamera = new Point(screenResolution.x, screenResolution.y);
        if (isPortrait()) {
            forCamera.x = screenResolution.y;
            forCamera.y = screenResolution.x;
        }
        cameraResolution = findBestPreviewSize(parameters, forCamera);
    }

    /** Sets the chosen preview size and the portrait orientation on the camera. */
    void setDesiredCameraParameters(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);
        camera.setParameters(parameters);
        if (isPortrait()) {
            camera.setDisplayOrientation(90);
        }
    }

    boolean isPortrait() {
        return screenResolution.x < screenResolution.y;
    }

    Point getScreenResolution() {
        return screenResolution;
    }

    /** The preview frame size as the camera delivers it (landscape). */
    Point getCameraResolution() {
        return cameraResolution;
    }

    /** The supported size closest to the screen, or the screen size itself when none is listed. */
    private static Point findBestPreviewSize(Camera.Parameters parameters, Point target) {
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        Point best = null;
        int bestDiff = Integer.MAX_VALUE;
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                int diff = Math.abs(size.width - target.x) + Math.abs(size.height - target.y);
                if (diff < bestDiff) {
                    bestDiff = diff;
                    best = new Point(size.width, size.height);
                }
            }
        }
        return best != null ? best : new Point(target.x, target.y);
    }
}
