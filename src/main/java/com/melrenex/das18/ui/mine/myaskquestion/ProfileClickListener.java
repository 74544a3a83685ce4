/*
 * When a row's question name is clicked, opens BusinessCardActivity for that row's asker, passing
 * askid as uid and playing the left-in/left-out transition. Clicks on questions whose anonymous
 * flag is "true" do nothing.
 */
package com.melrenex.das18.ui.mine.myaskquestion;

import android.content.Intent;
import android.view.View;

import com.melrenex.das18.R;
import com.melrenex.das18.ui.mine.persioninfo.BusinessCardActivity;

class ProfileClickListener implements View.OnClickListener {
    final AskQuestionAdapter adapter;
    private final int position;

    ProfileClickListener(AskQuestionAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The row is looked up at click time, using the position captured when the view was bound.
        if(!adapter.answers.get(position).get("anonymous").equals("true")) {
            Intent intent = new Intent();
            intent.setClass(adapter.context, BusinessCardActivity.class);
            intent.putExtra("uid", adapter.answers.get(position).get("askid"));
            adapter.context.startActivity(intent);
            adapter.context.overridePendingTransition(R.anim.left_in, R.anim.left_out);
        }
    }
}
