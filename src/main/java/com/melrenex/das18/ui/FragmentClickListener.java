/*
 * Back tap handler for fragments: asks ActivityManager to finish the top activity, then plays the
 * right-slide transition on the host activity.
 */
package com.melrenex.das18.ui;

import android.view.View;

import com.melrenex.das18.R;

class FragmentClickListener implements View.OnClickListener {
    FragmentClickListener(BaseFragment baseFragment) {
        this.fragment = baseFragment;
    }

    final BaseFragment fragment;

    @Override
    public void onClick(View v) {
        ActivityManager.getInstance().finishTop();
        fragment.getHostActivity().overridePendingTransition(R.anim.right_in, R.anim.right_out);

    }
}
