/*
 * Plays an animated GIF resource with android.graphics.Movie. loadGif decodes the raw resource and
 * records its size. Each onDraw picks the frame for the time since the first draw, scales the
 * canvas so the whole movie fits the screen, draws it, and calls invalidate to schedule the next
 * frame. Screen dimensions come from the default display and are cached once they exceed 100
 * pixels.
 */
package com.melrenex.das18.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import java.io.IOException;
import java.io.InputStream;

public class GifPaintView extends View{
	private int movieHeight;
	private int movieWidth;
	private long startTime;

	float scale;
	Movie movie;
	
	Context context;
	private int cachedScreenWidth = 0;
	private int cachedScreenHeight = 0;
	
	public GifPaintView(Context context) {
		super(context);
		init(context);
	}

	public GifPaintView(Context context,AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	private void init(Context context) {
		this.context = context;
	}

	public int getScreenWidth(){
	    // A cached value of 100 or less, including the initial 0, counts as not yet read, so the
	    // display is queried again.
	    if (cachedScreenWidth > 100)
	      return this.cachedScreenWidth;
	    DisplayMetrics metrics = new DisplayMetrics();
	    WindowManager windowManager = (WindowManager)context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
	    Display defaultDisplay = windowManager.getDefaultDisplay();
	    defaultDisplay.getMetrics(metrics);
	    cachedScreenWidth = metrics.widthPixels;
	    return metrics.widthPixels;
	  }

	  public int getScreenHeight(){
	    if (cachedScreenHeight > 100)
	      return this.cachedScreenHeight;
	    DisplayMetrics metrics = new DisplayMetrics();
	    WindowManager windowManager = (WindowManager)context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
	    Display defaultDisplay = windowManager.getDefaultDisplay();
	    defaultDisplay.getMetrics(metrics);
	    cachedScreenHeight = metrics.heightPixels;
	    return metrics.heightPixels;
	  }
	
	public void loadGif(int resId){
		InputStream is = getResources().openRawResource(resId);
		try {
			// The stream is closed in finally whether decoding succeeds or not, and a failure to
			// close is ignored.
			movie = Movie.decodeStream(is);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
		movieHeight = movie.height();
		movieWidth = movie.width();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		Paint paint = new Paint();
	    paint.setAntiAlias(true);
	    // Switches the view to a software layer, the usual requirement for drawing a Movie.
	    setLayerType(View.LAYER_TYPE_SOFTWARE, paint);

		if (movie != null) {
			long now = SystemClock.uptimeMillis();
			// The first drawn frame fixes the time origin that later frames measure from.
			if (startTime == 0) {
				startTime = now;
			}

			int duration = movie.duration();
			// A duration of 0 would make the modulo below divide by zero; using 1000 ms keeps
			// relTime in 0 to 999.
			if (duration == 0) {
				duration = 1000;
			}
			// Loops playback: a duration of 1500 ms with 4000 ms elapsed gives relTime 4000 % 1500
			// = 1000.
			int relTime = (int) ((now - startTime) % duration);
			movie.setTime(relTime);

			if (movieWidth == 0) {
				movieWidth = 600;
			}
			if (movieHeight == 0) {
				movieHeight = 800;
			}
			float scaleWidth = ((float) getScreenWidth()) / this.movieWidth;
			float scaleHeight = ((float) getScreenHeight()) / this.movieHeight;
			// The smaller ratio makes both sides fit: a 480x800 screen and a 240x200 movie give
			// 2.0 and 4.0, so scale 2.0 and a 480x400 drawing.
			float scale = scaleWidth < scaleHeight ? scaleWidth : scaleHeight;

			canvas.scale(scale, scale);
			movie.draw(canvas, 0, 0);
			// Asks for another draw at once, so playback continues for as long as the view is
			// drawn.
			invalidate();
		}
	}
}
