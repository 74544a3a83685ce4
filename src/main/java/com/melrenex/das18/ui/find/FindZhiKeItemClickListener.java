/*
 * Opens the business card of the tapped user, passing the Article's createdBy value as the "uid"
 * extra.
 */
package com.melrenex.das18.ui.find;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.melrenex.das18.model.Article;
import com.melrenex.das18.ui.mine.persioninfo.BusinessCardActivity;

class FindZhiKeItemClickListener implements AdapterView.OnItemClickListener {
    final FindZhiKeActivity activity;

    FindZhiKeItemClickListener(FindZhiKeActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Positions are one ahead of items: position 1 maps to items[0], and position 0 or any
        // position past the last item is ignored.
        if(this.activity.items.size() > 0 && position - 1 >= 0 && position - 1 < this.activity.items.size()) {
            String createdby = ((Article)this.activity.items.get(position-1)).getCreatedBy();
            Intent intent = new Intent();
            intent.putExtra("uid", createdby);
            this.activity.openActivityWithIntent(BusinessCardActivity.class, intent);
        }
    }
}
