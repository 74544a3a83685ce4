/*
 * Tracks a press on speechBtn while recording voice. Press down calls onPaused and stores the
 * starting raw Y in lastIndex. Release or cancel stops recording if lastIndex is still set, then
 * closes the popup. Moving up more than 120 dp stops early and zeroes lastIndex, so the release
 * does not stop a second time.
 */
package com.melrenex.das18.ui.reward.handle;

import android.view.MotionEvent;
import android.view.View;

import com.melrenex.das18.utils.AppUtils;

/**
 * Handles swipe-to-cancel gesture while recording voice in XunFeiChatActivity.
 * Swipe up >120dp to cancel recording.
 */
class VoiceSwipeTouchListener implements View.OnTouchListener {

    final XunFeiChatActivity activity;

    VoiceSwipeTouchListener(XunFeiChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v == activity.speechBtn) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    activity.onPaused();
                    activity.lastIndex = (int) event.getRawY();
                    activity.pageIndex2 = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (activity.lastIndex > 0) {
                        activity.stopPayment();
                    }
                    activity.payPopup.dismiss();
                    activity.pageIndex2 = 0;
                    activity.lastIndex = 0;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // pageIndex2 is the upward distance in pixels: a press at 900 that moves to
                    // 500 gives 400. After lastIndex is zeroed, later moves give a negative value,
                    // so the early stop fires only once.
                    activity.pageIndex2 = (int) (activity.lastIndex - event.getRawY());
                    if (activity.pageIndex2 > AppUtils.dpToPx(activity.getActivityContext(), 120.0F)) {
                        activity.showToast("" + activity.pageIndex2);
                        activity.stopPayment();
                        activity.payPopup.dismiss();
                        activity.lastIndex = 0;
                    }
                    break;
                default:
                    break;
            }
        }
        // Returning false lets the button still receive and handle the event.
        return false;
    }
}
