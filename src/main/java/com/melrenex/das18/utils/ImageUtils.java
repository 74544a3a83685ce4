package com.melrenex.das18.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Bitmap helpers.
 */
public class ImageUtils {

    /**
     * A new w x h bitmap with src drawn scaled into it. src is left untouched, so the caller may
     * recycle it.
     */
    public static Bitmap scaleBitmap(Bitmap src, int w, int h) {
        Bitmap scaled = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(scaled);
        canvas.drawBitmap(src, null, new Rect(0, 0, w, h), new Paint(Paint.FILTER_BITMAP_FLAG));
        return scaled;
    }
}
