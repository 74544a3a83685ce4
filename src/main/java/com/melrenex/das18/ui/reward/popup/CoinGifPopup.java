/*
 * Shows a full-screen coin animation with a sound, then closes itself. The constructor loads the
 * frame drawable for the given index as the image background, starts it with the matching sound,
 * and posts a DismissRunnable that closes the popup 800 ms later. A touch anywhere closes it
 * sooner. dismiss stops and releases the media player and clears the image's animation.
 */
package com.melrenex.das18.ui.reward.popup;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.melrenex.das18.R;

public class CoinGifPopup extends PopupWindow implements View.OnTouchListener {
	private ImageView imageView;
	private MediaPlayer player;

	private OnCoinGifListener listener;

	private View contentView;
	/**
	 * frames and sounds each hold one entry, so 0 is the only index that shows a frame; a larger
	 * index throws ArrayIndexOutOfBoundsException from showFrame, whose catch handles only
	 * OutOfMemoryError.
	 */
	private int[] frames = { R.drawable.img_coin_run };
	private int coinFrames[] = { R.drawable.img_coin_run };
	private int sounds[] = { R.raw.gif_coin };
	boolean active = true;
	private Context context;

	public CoinGifPopup(Context context, int index) {
		super(context);
		this.context = context;
		contentView = LayoutInflater.from(context).inflate(R.layout.money_gif_photos, null);
		Button send = (Button) contentView.findViewById(R.id.reward_popu_send);
		imageView = (ImageView) contentView.findViewById(R.id.reward_popu_img);
		showFrame(index);
		// The layout's send button is hidden, and nothing here gives it a click handler.
		send.setVisibility(View.GONE);
		setContentView(contentView);
		contentView.setOnTouchListener(this);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
	}

	/**
	 * 动画声音
	 * 
	 * @param times
	 */
	public void startAnimation(int times) {
		// The cast needs the background to be an AnimationDrawable, which is the drawable
		// showFrame set from frames.
		AnimationDrawable anim = (AnimationDrawable) imageView.getBackground();
		playSound(times);
		anim.start();
		contentView.postDelayed(new DismissRunnable(this), 800);
	}

	public void showFrame(final int times) {
		// free memory before the frames are loaded
		try {
			System.gc();
			imageView.setBackgroundResource(frames[times]);
			startAnimation(times);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}

	public interface OnCoinGifListener {
		void onCoinGifFinished(String orderId, boolean isSuccess);
	}

	public void setListener(OnCoinGifListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		this.dismiss();
		return false;
	}

	/**
	 * Stops the sound and animation before dismissing.
	 */
	@Override
	public void dismiss() {
		active = false;
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
		if (imageView != null) {
			imageView.clearAnimation();
			imageView.clearFocus();
		}
		System.gc();
		super.dismiss();
	}

	private void playSound(int times) {
		if (times < sounds.length) {
			// If create returns null, setAudioStreamType throws and the catch only logs it, so the
			// animation runs silent; a non-null player is stopped and prepared again before start.
			player = MediaPlayer.create(context, sounds[times]);
			try {
				if (player != null) {
					player.stop();
				}
				player.setAudioStreamType(AudioManager.STREAM_MUSIC);
				player.prepare();
				player.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
