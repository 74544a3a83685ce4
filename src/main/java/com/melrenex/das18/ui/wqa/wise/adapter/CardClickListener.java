/*
 * Click handler for a row's name. Unless the row's "anonymous" value is "true", it opens
 * BusinessCardActivity with the row's server_id as "uid" and a slide-in animation.
 */
package com.melrenex.das18.ui.wqa.wise.adapter;

import android.content.Intent;
import android.view.View;

import com.melrenex.das18.R;
import com.melrenex.das18.ui.mine.persioninfo.BusinessCardActivity;


class CardClickListener implements View.OnClickListener {
    final WiseAdapter adapter;
    /**
     * Row index fixed when getView made this listener. The row itself is read from the adapter's
     * list at click time.
     */
    private final int position;

    CardClickListener(WiseAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if(!(this.adapter.items.get(this.position).get("anonymous")).equals("true")) {
            Intent intent = new Intent();
            intent.setClass(this.adapter.activity, BusinessCardActivity.class);
            intent.putExtra("uid", this.adapter.items.get(this.position).get("server_id"));
            this.adapter.activity.startActivity(intent);
            this.adapter.activity.overridePendingTransition(R.anim.left_in, R.anim.left_out);
        }

    }
}
