/*
 * Shows a short toast on the host activity; showToast posts it through runOnUiThread.
 */
package com.melrenex.das18.ui;

import android.widget.Toast;

class ToastRunnable implements Runnable {

    ToastRunnable(BaseFragment baseFragment, String message) {
        this.fragment = baseFragment;
        this.text = message;
    }

    final BaseFragment fragment;
    private final String text;

    @Override
    public void run() {
        // The message must not be null; blank or whitespace-only text shows the fixed failure
        // string instead.
        if (text.trim().equals("")) {
            Toast.makeText(fragment.getHostActivity(), "请求失败!", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(fragment.getHostActivity(), text, Toast.LENGTH_SHORT).show();

        }

    }
}
