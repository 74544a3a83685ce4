/*
 * Stand-in for android-shape-imageview (com.meg7.widget.CustomShapeImageView): an ImageView
 * that the library masks to a shape (circle, rounded rectangle, SVG). Here it draws as a
 * plain ImageView; the shape attributes in the layout are ignored.
 */
package com.meg7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CustomShapeImageView extends ImageView {

    public CustomShapeImageView(Context context) {
        super(context);
    }

    public CustomShapeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
