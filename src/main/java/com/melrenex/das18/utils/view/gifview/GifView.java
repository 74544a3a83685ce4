package com.melrenex.das18.utils.view.gifview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ImageDecoder;
import android.graphics.Movie;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Animatable2;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * Plays a gif resource once with android.graphics.Movie (or, where Movie cannot read it, with
 * ImageDecoder from API 28), then tells its GifListener.
 */
public class GifView extends View {

    /** How a frame fills the display area. */
    public enum GifType {
        /** Keeps the aspect ratio and centres the whole frame inside the area (the default). */
        FIT,
        /** Stretches the frame to the whole area. */
        COVER
    }

    private Movie movie;
    /** The gif as ImageDecoder reads it when Movie cannot: animated, or only its first frame. */
    private Drawable drawable;
    private GifListener listener;
    private GifType type = GifType.FIT;
    private int displayWidth;
    private int displayHeight;
    /** Uptime of the first drawn frame, 0 before it. */
    private long startTime;
    private boolean finished;

    public GifView(Context context) {
        super(context);
        init();
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GifView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Movie frames are drawn on a software layer.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Loads the gif (a raw or drawable resource) and starts playing it. If it cannot be read,
     * listener.onError() is posted, so the caller finishes its own set-up first.
     */
    public void loadGif(int resId, GifListener listener) {
        release();
        this.listener = listener;
        InputStream in = null;
        try {
            in = getResources().openRawResource(resId);
            movie = Movie.decodeStream(in);
        } catch (Resources.NotFoundException e) {
            movie = null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
            movie = null;
            drawable = decode(resId);
        }
        if (movie == null && drawable == null) {
            if (listener != null) {
                final GifListener failed = listener;
                post(new Runnable() {
                    @Override
                    public void run() {
                        failed.onError();
                    }
                });
            }
            return;
        }
        requestLayout();
        invalidate();
    }

    private Drawable decode(int resId) {
        if (Build.VERSION.SDK_INT < 28) {
            return null;
        }
        try {
            Drawable decoded = ImageDecoder.decodeDrawable(ImageDecoder.createSource(getResources(), resId));
            if (decoded instanceof AnimatedImageDrawable) {
                AnimatedImageDrawable animated = (AnimatedImageDrawable) decoded;
                animated.setRepeatCount(0);
                animated.registerAnimationCallback(new Animatable2.AnimationCallback() {
                    @Override
                    public void onAnimationEnd(Drawable d) {
                        invalidate();
                    }
                });
                animated.start();
            }
            return decoded;
        } catch (IOException | Resources.NotFoundException e) {
            return null;
        }
    }

    public void setGifImageType(GifType type) {
        this.type = type;
        invalidate();
    }

    /** Size, in px, of the area the frames are drawn into; by default the view's own size. */
    public void setDisplaySize(int width, int height) {
        displayWidth = width;
        displayHeight = height;
        requestLayout();
        invalidate();
    }

    /** Stops playback and drops the gif and its listener. */
    public void release() {
        movie = null;
        drawable = null;
        listener = null;
        startTime = 0;
        finished = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = displayWidth > 0 ? displayWidth : movie != null ? movie.width() : drawable != null ? drawable.getIntrinsicWidth() : 0;
        int height = displayHeight > 0 ? displayHeight : movie != null ? movie.height() : drawable != null ? drawable.getIntrinsicHeight() : 0;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (movie == null && drawable == null) {
            return;
        }
        boolean done;
        int frameWidth;
        int frameHeight;
        if (movie != null) {
            long now = SystemClock.uptimeMillis();
            if (startTime == 0) {
                startTime = now;
            }
            int duration = movie.duration();
            long elapsed = now - startTime;
            done = elapsed >= duration;
            movie.setTime(done ? duration : (int) elapsed);
            frameWidth = movie.width();
            frameHeight = movie.height();
        } else {
            // a first frame alone is a gif already played
            done = !(drawable instanceof Animatable && ((Animatable) drawable).isRunning());
            frameWidth = drawable.getIntrinsicWidth();
            frameHeight = drawable.getIntrinsicHeight();
            drawable.setBounds(0, 0, frameWidth, frameHeight);
        }

        float areaWidth = displayWidth > 0 ? displayWidth : getWidth();
        float areaHeight = displayHeight > 0 ? displayHeight : getHeight();
        float scaleX = areaWidth / frameWidth;
        float scaleY = areaHeight / frameHeight;
        canvas.save();
        if (type == GifType.COVER) {
            canvas.scale(scaleX, scaleY);
        } else {
            float scale = Math.min(scaleX, scaleY);
            canvas.translate((areaWidth - frameWidth * scale) / 2, (areaHeight - frameHeight * scale) / 2);
            canvas.scale(scale, scale);
        }
        if (movie != null) {
            movie.draw(canvas, 0, 0);
        } else {
            drawable.draw(canvas);
        }
        canvas.restore();

        if (!done) {
            invalidate();
        } else if (!finished) {
            // One loop played: the last frame stays, and the listener hears of it once. It may
            // release this view.
            finished = true;
            if (listener != null) {
                listener.onFinish(true);
            }
        }
    }
}
