/*
 * ImageView that clips everything it draws to a rounded rectangle covering the whole view.
 * onLayout keeps the bounds rectangle matched to the view size. draw then uses those bounds both
 * for the off-screen layers and for the rounded mask.
 */
package com.melrenex.das18.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundImageView extends ImageView{
    private final RectF rectBounds = new RectF();
    /**
     * Starts as 3 density-independent units; initPaints converts it to pixels, giving 6 px at
     * density 2.
     */
    private float cornerRadius = 3;
    private final Paint contentPaint = new Paint();
    private final Paint backgroundPaint = new Paint();
 
    
    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
       
        initPaints();
    }
    public RoundImageView(Context context) {
        super(context);
      
        initPaints();
    }
    private void initPaints() {
        contentPaint.setAntiAlias(true);
        // SRC_IN keeps the image only where the layer beneath already has coverage, that is,
        // inside the rounded rectangle.
        contentPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        
        backgroundPaint.setAntiAlias(true);
        // Under SRC_IN only this fill's alpha matters, so the white itself never appears.
        backgroundPaint.setColor(0xFFFFFFFF);
        
        cornerRadius = cornerRadius * getResources().getDisplayMetrics().density;
       
    }
    
    /**
     * Takes the radius in pixels directly, without the density scaling applied to the default
     * value.
     */
    public void setRectAdius(float ra){
    	cornerRadius=ra;
    	this.invalidate();
    }
 
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        
        int w = getWidth();
        int h = getHeight();
        rectBounds.set(0, 0, w, h);
       
    }
    @Override
    public void draw(Canvas canvas) {
        // The outer layer receives the mask and the inner layer receives the view's drawing.
        // Restoring the inner layer applies SRC_IN, and restoring the outer layer puts the clipped
        // result on the canvas. Both restores must stay paired with both saves.
        canvas.saveLayer(rectBounds, backgroundPaint, Canvas.ALL_SAVE_FLAG);
        
        canvas.drawRoundRect(rectBounds, cornerRadius, cornerRadius, backgroundPaint);
        canvas.saveLayer(rectBounds, contentPaint, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        canvas.restore();
        canvas.restore();
        
    }
}
