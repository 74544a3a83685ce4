/*
 * Passes the signed order string, with the activity and its handler3, to the a_2 class from the
 * Alipay SDK package on a background thread. The returned string is then posted to handler3 with
 * what 1111, the same value as PAY_MESSAGE_WHAT.
 */
package com.melrenex.das18.ui.mine.myaccount;

import android.os.Message;

class AlipayThread extends Thread {
    final UserRechargeAccountActivity activity;
    private final String payload;

    AlipayThread(UserRechargeAccountActivity activity, String payload) {
        this.activity = activity;
        this.payload = payload;
    }

    @Override
	public void run() {
		com.alipay.android.app.sdk.a_2 alipay = new com.alipay.android.app.sdk.a_2(activity, activity.handler3);
		String result = alipay.a(payload);
		Message msg = new Message();
		msg.what = 1111;
		msg.obj = result;
		activity.handler3.sendMessage(msg);
	}
}
