/*
 * Opens the asker's business card when the name in a question row is clicked. It reads that row's
 * data map from the adapter at the position captured when the listener was created. Rows marked
 * anonymous do nothing.
 */
package com.melrenex.das18.ui.find.adapter;

import android.content.Intent;
import android.view.View;

import com.melrenex.das18.R;
import com.melrenex.das18.ui.mine.persioninfo.BusinessCardActivity;

class QuestionClickListener implements View.OnClickListener {

    private final int position;
    final QuestionListAdapter adapter;

    QuestionClickListener(QuestionListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        String anonymous = adapter.items.get(position).get("anonymous");
        // 匿名用户不打开名片
        if (!"true".equals(anonymous)) {
            Intent intent = new Intent();
            intent.setClass(adapter.activity, BusinessCardActivity.class);
            // The row's askid value travels as the uid extra.
            intent.putExtra("uid", adapter.items.get(position).get("askid"));
            adapter.activity.startActivity(intent);
            adapter.activity.overridePendingTransition(R.anim.left_in, R.anim.left_out);
        }
    }
}
