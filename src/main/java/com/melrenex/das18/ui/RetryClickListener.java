/*
 * Retry button action set by initLayoutParams: shows a progress dialog with an empty message when
 * the fragment has an activity, then always calls the fragment's onRetry hook.
 */
package com.melrenex.das18.ui;

import android.view.View;

import com.melrenex.das18.utils.ProgressDialogHelper;

class RetryClickListener implements View.OnClickListener {
    RetryClickListener(BaseFragment baseFragment) {
        this.fragment = baseFragment;
    }

    final BaseFragment fragment;

    @Override
    public void onClick(View view) {
        if (fragment.getActivity() != null) {
            ProgressDialogHelper.getInstance().showProgress(fragment.getActivity(), "");
        }
        fragment.onRetry();
    }
}
