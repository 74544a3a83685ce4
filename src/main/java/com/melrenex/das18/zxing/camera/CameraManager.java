package com.melrenex.das18.zxing.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

/**
 * The one camera of the scanner: opens and closes it, runs the preview, and hands single preview
 * frames and focus events to the decoding handlers. The scan area (framing rect) is a centred
 * square of the screen.
 */
public final class CameraManager {

    private static final int MIN_FRAME_SIDE = 240;
    private static final int MAX_FRAME_SIDE = 720;

    private static CameraManager cameraManager;

    private final CameraConfigurationManager configManager;
    private final PreviewCallback previewCallback;
    private final AutoFocusCallback autoFocusCallback;
    private Camera camera;
    private Rect framingRect;
    private Rect framingRectInPreview;
    private boolean initialized;
    private boolean previewing;

    /** Creates the manager once per process. */
    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager(context);
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    private CameraManager(Context context) {
        configManager = new CameraConfigurationManager(context);
        previewCallback = new PreviewCallback(configManager);
        autoFocusCallback = new AutoFocusCallback();
    }

    /** Opens the camera onto the surface; throws IOException when there is no camera. */
    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
            camera.setPreviewDisplay(holder);
            if (!initialized) {
                initialized = true;
                configManager.initFromCameraParameters(camera);
            }
            configManager.setDesiredCameraParameters(camera);
        }
    }

    public void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
            previewing = false;
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewCallback.setHandler(null, 0);
            autoFocusCallback.setHandler(null, 0);
            previewing = false;
        }
    }

    /** The next preview frame goes to handler as message what. */
    public void requestPreviewFrame(Handler handler, int message) {
        if (camera != null && previewing) {
            previewCallback.setHandler(handler, message);
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    /** The end of the next focus goes to handler as message what. */
    public void requestAutoFocus(Handler handler, int message) {
        if (camera != null && previewing) {
            autoFocusCallback.setHandler(handler, message);
            try {
                camera.autoFocus(autoFocusCallback);
            } catch (RuntimeException e) {
                // a camera without autofocus keeps scanning unfocused
            }
        }
    }

    /** The scan area on the screen, or null before the camera has been opened once. */
    public Rect getFramingRect() {
        Point screen = configManager.getScreenResolution();
        if (screen == null) {
            return null;
        }
        if (framingRect == null) {
            int side = Math.min(screen.x, screen.y) * 3 / 4;
            side = Math.max(MIN_FRAME_SIDE, Math.min(MAX_FRAME_SIDE, side));
            side = Math.min(side, Math.min(screen.x, screen.y));
            int left = (screen.x - side) / 2;
            int top = (screen.y - side) / 2;
            framingRect = new Rect(left, top, left + side, top + side);
        }
        return framingRect;
    }

    /**
     * The scan area in the coordinates of a preview frame as the decoder sees it: turned upright
     * in portrait, so its width is the camera's height.
     */
    public Rect getFramingRectInPreview() {
        if (framingRectInPreview == null) {
            Rect frame = getFramingRect();
            if (frame == null) {
                return null;
            }
            Rect rect = new Rect(frame);
            Point camera = configManager.getCameraResolution();
            Point screen = configManager.getScreenResolution();
            int frameWidth = configManager.isPortrait() ? camera.y : camera.x;
            int frameHeight = configManager.isPortrait() ? camera.x : camera.y;
            rect.left = rect.left * frameWidth / screen.x;
            rect.right = rect.right * frameWidth / screen.x;
            rect.top = rect.top * frameHeight / screen.y;
            rect.bottom = rect.bottom * frameHeight / screen.y;
            framingRectInPreview = rect;
        }
        return framingRectInPreview;
    }

    /** True when the preview is turned upright for a portrait screen. */
    public boolean isPortrait() {
        return configManager.isPortrait();
    }

    /** The luminance of the scan area of one upright preview frame (NV21: the Y plane first). */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        Rect rect = getFramingRectInPreview();
        return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top,
                rect.width(), rect.height(), false);
    }
}
