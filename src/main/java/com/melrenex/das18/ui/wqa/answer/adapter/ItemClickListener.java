/*
 * Opens the chat screen for the row at the stored position. It passes question_id, receiver_id,
 * other_img, state and credits from the adapter's items, with role fixed to "2", and starts the
 * screen through the adapter so the left-slide transition is applied.
 */
package com.melrenex.das18.ui.wqa.answer.adapter;

import android.content.Intent;
import android.view.View;

import com.melrenex.das18.ui.reward.handle.XunFeiChatActivity;

class ItemClickListener implements View.OnClickListener {
    final AnswerListAdapter adapter;
    private final int position;

    ItemClickListener(AnswerListAdapter adapter1, int position) {
        adapter = adapter1;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("question_id", adapter.items.get(position).get("question_id"));
        intent.putExtra("role", "2");
        // 接收者
        intent.putExtra("receiver_id", adapter.items.get(position).get("receiver_id"));
        intent.putExtra("other_img", adapter.items.get(position).get("other_img"));

        intent.putExtra("state", adapter.items.get(position).get("state"));
        intent.putExtra("credits", adapter.items.get(position).get("credits"));

        adapter.startActivityWithIntent(XunFeiChatActivity.class, intent);
    }
}
