/*
 * Back-button click handler that matches the back key: it finishes the top tracked activity and
 * plays the right-slide exit animation.
 */
package com.melrenex.das18;

import android.view.View;

import com.melrenex.das18.ui.ActivityManager;

class BackClickListener implements View.OnClickListener {

    final BaseFragmentActivity _act;

    BackClickListener(BaseFragmentActivity act) {
        this._act = act;
    }

    @Override
    public void onClick(View v) {
        ActivityManager.getInstance().finishTop();
        _act.overridePendingTransition(R.anim.right_in,R.anim.right_out);
    }
}
