/*
 * Draws the view's drawable cut to an alpha mask that subclasses supply through getBitmap. onDraw
 * renders the drawable into an offscreen ARGB_8888 bitmap the size of the view, then draws the
 * mask over it with DST_IN, so only pixels under opaque mask pixels remain. The masked bitmap is
 * reused across frames through a WeakReference until invalidate drops it or the collector reclaims
 * it. The mask itself is fetched lazily and kept until it is recycled. In the layout editor the
 * masking is skipped and ImageView draws normally.
 */
package com.melrenex.das18.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

public abstract class BaseImageView extends ImageView{

	 private static final String TAG = BaseImageView.class.getSimpleName();  
     /**
      * DST_IN scales the destination by the source alpha, so wherever the mask is transparent the
      * drawable's pixel becomes transparent too.
      */
     private static final Xfermode DST_IN_XFERMODE = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);  
      
     /**
      * Weak, so the masked bitmap can be reclaimed under memory pressure; onDraw rebuilds it when
      * get() returns null or the bitmap is recycled.
      */
     private WeakReference<Bitmap> cachedBitmap;  
     private Bitmap maskBitmap;  
     private Paint paint;  
      
     protected Context context;  
      
     public BaseImageView(final Context context){  
        super(context);  
        init(context);  
     }   
      
     public BaseImageView(final Context context, final AttributeSet attrs){  
        super(context, attrs);  
        init(context);  
     }   
      
     public BaseImageView(final Context context, final AttributeSet attrs, final int defStyle){  
        super(context, attrs, defStyle);  
        init(context);  
     }   
      
     private void init(final Context context){  
        this.context = context;  
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);  
     }   
      
     @Override  
     public void invalidate(){  
        // Clearing the cache makes the next onDraw redraw the drawable, and a recycled mask fails
        // the isRecycled check there, so getBitmap is called again.
        this.cachedBitmap = null;  
        if (this.maskBitmap != null){  
           this.maskBitmap.recycle();  
        }   
         
        super.invalidate();  
     }   
      
     @SuppressLint("DrawAllocation")  
     @Override  
     protected void onDraw(final Canvas canvas){  
        if (this.isInEditMode()){  
           super.onDraw(canvas);  
        }    
        else{  
           // The drawing goes into a separate layer; restoreToCount in finally pops it even when
           // drawing throws.
           final int saved = canvas.saveLayer(0,  0,  getWidth(),  getHeight(),  null,  Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);  
           try{  
              Bitmap bmp = this.cachedBitmap != null ? this.cachedBitmap.get() : null;  
              if (bmp == null || bmp.isRecycled()){  
                 final Drawable drawable = getDrawable();  
                 if (drawable != null){  
                    // The drawable is stretched to the view's full width and height here rather
                    // than placed by the ImageView scale type; a zero width or height makes
                    // createBitmap throw, which the catch below logs.
                    bmp = Bitmap.createBitmap(getWidth(),  getHeight(),  Bitmap.Config.ARGB_8888);  
                    final Canvas bmpCanvas = new Canvas(bmp);  
                    drawable.setBounds(0,  0,  getWidth(),  getHeight());  
                    drawable.draw(bmpCanvas);  
                     
                    if (this.maskBitmap == null || this.maskBitmap.isRecycled()){  
                       this.maskBitmap = getBitmap();  
                    }   
                     
                    // keep only the parts of the drawable covered by the mask
                    this.paint.reset();  
                    // The mask is drawn unscaled at 0,0, so bitmap filtering is turned off.
                    this.paint.setFilterBitmap(false);  
                    this.paint.setXfermode(DST_IN_XFERMODE);  
                    bmpCanvas.drawBitmap(this.maskBitmap,  0,  0,  this.paint);  
                    this.cachedBitmap = new WeakReference<Bitmap>(bmp);  
                 }   
              }   
               
              if (bmp != null){  
                 // On the cached path the paint still holds DST_IN from the last rebuild, so it is
                 // cleared to draw the result with normal blending.
                 this.paint.setXfermode(null);  
                 canvas.drawBitmap(bmp,  0,  0,  this.paint);  
              }   
           }   
           catch (final Exception e){  
              // On any exception nothing from this class is drawn for the frame, and the view id
              // and error are logged.
              System.gc();  
              Log.e(TAG,  String.format("Failed to draw, Id :: %s. Error occurred :: %s",  getId(),  e.toString()));  
           }    
           finally{  
              canvas.restoreToCount(saved);  
           }   
        }   
     }   
      
     /**
      * Called only when no usable mask is held; the result is drawn at 0,0 without scaling, so it
      * lines up with the view only when it matches the view's size.
      */
     public abstract Bitmap getBitmap();  
  }
