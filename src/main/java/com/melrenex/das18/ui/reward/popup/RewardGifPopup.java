/*
 * Shows a full-screen gift animation with a sound, plus a send button that pays for the gift
 * unless the user is the receiver. The constructor sizes the GifView to 300 by 400dp and queues a
 * GifShowRunnable that loads the gif and plays the sound. GifPlayListener closes the popup when
 * the gif ends or fails. Send runs SendClickListener, which calls sendReward; SendRewardCallback
 * then handles the result, toast and listener call. A touch anywhere also closes the popup, and
 * dismiss frees the player and the gif.
 */
package com.melrenex.das18.ui.reward.popup;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.melrenex.das18.R;
import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.endpoints.ApiUrls;
import com.melrenex.das18.net.NetCache;
import com.melrenex.das18.utils.AppUtils;
import com.melrenex.das18.utils.ProgressDialogHelper;
import com.melrenex.das18.utils.view.gifview.GifView;

public class RewardGifPopup extends PopupWindow implements View.OnTouchListener {
	private View contentView;

	private MediaPlayer player;

	GifView gifView;
	/**
	 * gifImages and sounds are indexed together by gift_type_id - 1, so gift 1 maps to gif_xdcg1
	 * and card.
	 */
	int gifImages[] = { R.drawable.gif_xdcg1, R.drawable.gif_xdcg2, R.drawable.gif_xdcg3, R.drawable.gif_xdcg4,
			R.drawable.gif_xdcg5, R.drawable.gif_xdcg6 };
	private int sounds[] = { R.raw.card, R.raw.note, R.raw.cup, R.raw.calendar, R.raw.pen, R.raw.flower };
	OnRewardSentListener listener;
	boolean active = true;
	Context context;

	public RewardGifPopup(Context context, int gift_type_id, boolean isreceive, final String senderName, final String receiverId,
			final String questionId, final String availableCredits) {
		super(context);
		this.context = context;
		contentView = LayoutInflater.from(context).inflate(R.layout.reward_popu, null);
		Button send = (Button) contentView.findViewById(R.id.reward_popu_send);
		gifView = (GifView) contentView.findViewById(R.id.reward_popu_img);

		RelativeLayout.LayoutParams relativeparams = (RelativeLayout.LayoutParams) gifView.getLayoutParams();
		relativeparams.width = AppUtils.dpToPx(this.context, 300);
		relativeparams.height = AppUtils.dpToPx(this.context, 400);
		// Adds 20dp to the top margin the layout already sets.
		relativeparams.topMargin = relativeparams.topMargin + AppUtils.dpToPx(this.context, 20);
		gifView.setLayoutParams(relativeparams);
		gifView.setDisplaySize(AppUtils.dpToPx(this.context, 300), AppUtils.dpToPx(this.context, 400));

		// Example: gift_type_id 3 gives index 2, so gif_xdcg3 and the cup sound. A value outside 1
		// to 6 makes GifShowRunnable throw ArrayIndexOutOfBoundsException when it runs.
		showGif(gift_type_id - 1); // gift_type_id size from 1~6
		if (isreceive) {
			send.setVisibility(View.GONE);
		}
		// The handler is attached even when the button is hidden. It receives the raw
		// gift_type_id, which is also what goes into the request path.
		send.setOnClickListener(new SendClickListener(this, send, senderName, receiverId, gift_type_id, questionId, availableCredits));
		setContentView(contentView);
		contentView.setOnTouchListener(this);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
	}

	public void showGif(final int index) {
		// free memory before the gif is loaded
		try {
			System.gc();
			// The 100 ms sleep blocks the calling thread, which here is the constructor's.
			Thread.sleep(100);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		if (gifView != null) {
			// Posting defers the gif load until the view's message queue runs it, after the
			// constructor has returned.
			gifView.post(new GifShowRunnable(this, index));
		}
	}

	public void setListener(OnRewardSentListener l) {
		listener = l;
	}

	public interface OnRewardSentListener {
		void onRewardSent(final int index, final String payout, final boolean payResult, final String avilableCredis);
	}

	protected void sendReward(final String senderName, final String receiverId, final int type, final String questionId, String availableCredis) {
		// A null or "-1" receiver ends the flow here: the progress dialog opened by
		// SendClickListener is closed along with the popup.
		if (receiverId == null || receiverId.equals("-1")) {
			// 礼物不和人同时出现，不能发送
			Toast.makeText(context, context.getString(R.string.reward_msg_send_not_cofe), Toast.LENGTH_SHORT).show();
			ProgressDialogHelper.getInstance().dismissDialog();
			this.dismiss();
		} else {
			String name = UserPrefs.getString(context, "name_login_private_token");
			NetCache cache = new NetCache();
			com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
			params.put("question_id", questionId);
			params.put("receiver_id", receiverId);
			params.put("credits", String.valueOf(availableCredis));
			params.put("private_token", name);
			// Example: type 4 posts to giftUrl followed by "4/give.json". String.valueOf turns a
			// null credits value into the text "null".
			cache.postRequest(ApiUrls.giftUrl + type + "/give.json", params, new SendRewardCallback(this, type));
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		this.dismiss();

		return false;
	}

	/*
	 * Releases the sound and gif resources before dismissing.
	 */
	@Override
	public void dismiss() {

		System.gc();
		// Stop use gif
		active = false;
		// Release media player !!!
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
		// release gif resources
		if (gifView != null) {
			gifView.release();
			gifView.clearAnimation();
			gifView.destroyDrawingCache();
			gifView.clearFocus();
			gifView = null;
		}
		super.dismiss();
	}

	/**
	 * 动画声音
	 * 
	 * @param times
	 */
	final void playSound(int times) {
		if (times < sounds.length) {
			// Same guard and restart sequence as in CoinGifPopup; a null from create is caught and
			// only logged.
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
