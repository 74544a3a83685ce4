/*
 * Stand-in for the Umeng social SDK (com.umeng.socialize.media.UMImage): an image to share,
 * given either as a URL or as a bitmap; it only holds it.
 */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

    private final String imageUrl;
    private final Bitmap bitmap;

    public UMImage(Context context, String imageUrl) {
        this.imageUrl = imageUrl;
        this.bitmap = null;
    }

    public UMImage(Context context, Bitmap bitmap) {
        this.imageUrl = null;
        this.bitmap = bitmap;
    }

    /** Null when made from a bitmap. */
    public String getImageUrl() {
        return imageUrl;
    }

    /** Null when made from a URL. */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
