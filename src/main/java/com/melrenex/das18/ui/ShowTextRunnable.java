/*
 * Replaces the text of the activity's shared toast and shows it, so repeated calls reuse one Toast
 * object.
 */
package com.melrenex.das18.ui;

class ShowTextRunnable implements Runnable {
    ShowTextRunnable(BaseActivity baseActivity, String txt) {
        this.activity = baseActivity;
        this.text = txt;
    }

    final BaseActivity activity;
    private final String text;

    @Override
    public void run() {
        ((BaseActivity) activity).toast.setText(text);
        ((BaseActivity) activity).toast.show();

    }
}
