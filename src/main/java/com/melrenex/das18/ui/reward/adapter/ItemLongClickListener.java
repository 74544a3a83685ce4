/*
 * On a long press of a QaListAdapter row, puts the row's address and user name in an intent for
 * the chart content screen. It records that intent as the host's result with code 1003 and also
 * starts the screen for a result with the same code.
 */
package com.melrenex.das18.ui.reward.adapter;

import android.content.Intent;
import android.view.View;

import com.melrenex.das18.ui.reward.handle.QAnswerActivity;
import com.melrenex.das18.ui.reward.handle.XunFeiChartContentActivity;

class ItemLongClickListener implements View.OnLongClickListener {
    final QaListAdapter adapter;
    private final int position;

    ItemLongClickListener(QaListAdapter qaListAdapter, int position) {
        adapter = qaListAdapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        Intent intent = new Intent(adapter.context, XunFeiChartContentActivity.class);

        intent.putExtra("qa", adapter.items.get(position).getAddress());
        intent.putExtra("id", adapter.items.get(position).getUserName());
        ((QAnswerActivity) adapter.context).setResult(1003, intent);
        ((QAnswerActivity) adapter.context).startActivityForResult(intent, 1003);
        // Returning true consumes the long press, so the row's click listener does not also fire.
        return true;
    }
}
