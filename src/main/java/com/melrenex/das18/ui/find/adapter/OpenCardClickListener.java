/*
 * Handles taps on a question row's name text. For a non-anonymous question, it opens
 * BusinessCardActivity with the asker id as uid and plays the left slide animation. Anonymous rows
 * do nothing. It reads items and activity straight from SquareQuestionAdapter, using the position
 * captured when the row was bound.
 */
package com.melrenex.das18.ui.find.adapter;

import android.content.Intent;
import android.view.View;

import com.melrenex.das18.R;
import com.melrenex.das18.ui.mine.persioninfo.BusinessCardActivity;

class OpenCardClickListener implements View.OnClickListener {
    final SquareQuestionAdapter adapter;
    private final int position;

    OpenCardClickListener(SquareQuestionAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The position indexes whatever list the adapter holds at click time. The map must carry
        // an anonymous value, because equals is called on it.
        String isAnonymous = adapter.items.get(position).get("anonymous");
        if (!isAnonymous.equals("true")) {
            Intent intent = new Intent();
            intent.setClass(adapter.activity, BusinessCardActivity.class);
            intent.putExtra("uid", adapter.items.get(position).get("askid"));
            adapter.activity.startActivity(intent);
            adapter.activity.overridePendingTransition(R.anim.left_in, R.anim.left_out);
        }
    }
}
