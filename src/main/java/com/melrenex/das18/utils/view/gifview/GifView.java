package com.melrenex.das18.utils.view.gifview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * Plays a gif resource once with android.graphics.Movie, then tells its GifListener.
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
        listener = null;
        startTime = 0;
        finished = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = displayWidth > 0 ? displayWidth : movie != null ? movie.width() : 0;
        int height = displayHeight > 0 ? displayHeight : movie != null ? movie.height() : 0;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (movie == null) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (startTime == 0) {
            startTime = now;
        }
        int duration = movie.duration();
        long elapsed = now - startTime;
        boolean done = elapsed >= duration;
        movie.setTime(done ? duration : (int) elapsed);

        float areaWidth = displayWidth > 0 ? displayWidth : getWidth();
        float areaHeight = displayHeight > 0 ? displayHeight : getHeight();
        float scaleX = areaWidth / movie.width();
        float scaleY = areaHeight / movie.height();
        canvas.save();
        if (type == GifType.COVER) {
            canvas.scale(scaleX, scaleY);
        } else {
            float scale = Math.min(scaleX, scaleY);
            canvas.translate((areaWidth - movie.width() * scale) / 2, (areaHeight - movie.height() * scale) / 2);
            canvas.scale(scale, scale);
        }
        movie.draw(canvas, 0, 0);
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
