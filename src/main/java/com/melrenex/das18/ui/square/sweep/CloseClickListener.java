package com.melrenex.das18.ui.square.sweep;

import android.view.View;

import com.melrenex.das18.R;

// 退出扫描页面
class CloseClickListener implements View.OnClickListener
{
    final MipcaActivityCapture activity;
    CloseClickListener( MipcaActivityCapture activity)
    {
        this.activity = activity;
    }
    public void onClick(View v)
    {
        activity.finish();
        // Runs after finish() so the exit uses the right-slide animation instead of the default.
        activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }
}
