/*
 * Handles a tap on one QaListAdapter row according to the adapter's mode. Mode 0 returns the row's
 * address and closes, mode 2 toggles the row's checked flag, and mode 1 opens a detail screen. It
 * reads the adapter's package-level fields directly and casts its context to QAnswerActivity.
 */
package com.melrenex.das18.ui.reward.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.melrenex.das18.ui.reward.handle.LibraryContentActivity;
import com.melrenex.das18.ui.reward.handle.QAnswerActivity;

class ItemClickListener implements View.OnClickListener {
    final QaListAdapter adapter;
    private final int position;

    ItemClickListener(QaListAdapter qaListAdapter, int position) {
        adapter = qaListAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Mode 0 returns a result only when the host activity's intent does not carry the chart
        // extra as true; otherwise the tap falls through every branch and does nothing.
        if (adapter.mode == 0 && !((Activity) adapter.context).getIntent().getBooleanExtra(QaListAdapter.CHART_KEY, false)) {
            Intent i = new Intent();
            i.putExtra("qa", adapter.items.get(position).getAddress());
            ((QAnswerActivity) adapter.context).setResult(1002, i);
            adapter.closeActivity();
        } else if (adapter.mode == 2) {
            if (position < adapter.items.size()) {
                if (adapter.items.get(position).isLoggedIn())
                    adapter.items.get(position).setLoggedIn(false);
                else
                    adapter.items.get(position).setLoggedIn(true);

                // The list is redrawn first so the check icon matches the flag, then
                // toggleBottomBar scans all items to decide whether the bar slides in or out.
                adapter.notifyDataSetChanged();
                adapter.toggleBottomBar();
            }

        } else if (adapter.mode == 1) {
            if (!((QAnswerActivity) adapter.context).dismissPopup()) {
                Intent intent = new Intent();
                intent.putExtra("title", adapter.items.get(position).getRealName());
                intent.putExtra("skill_name", adapter.items.get(position).getPhone());
                intent.putExtra("message", adapter.items.get(position).getAddress());

                adapter.startActivityWithIntent(LibraryContentActivity.class, intent);
            }
        }
    }
}
