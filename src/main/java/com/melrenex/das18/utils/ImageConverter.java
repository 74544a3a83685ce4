package com.melrenex.das18.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Turns bitmaps into drawables.
 */
public class ImageConverter {

    private static ImageConverter instance;

    public static synchronized ImageConverter getInstance() {
        if (instance == null) {
            instance = new ImageConverter();
        }
        return instance;
    }

    /** A BitmapDrawable of the bitmap, at the default density. */
    @SuppressWarnings("deprecation")
    public Drawable bitmapToDrawable(Bitmap bitmap) {
        return new BitmapDrawable(bitmap);
    }
}
