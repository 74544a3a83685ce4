/*
 * Stores the tapped row as the adapter's selected index and redraws the list;
 * FindInstitutionConfirmClickListener later reads that index to build its result.
 */
package com.melrenex.das18.ui.find;

import android.view.View;
import android.widget.AdapterView;

class FindInstitutionItemClickListener implements AdapterView.OnItemClickListener {
    final FindInstitutionSelectActivity activity;

    FindInstitutionItemClickListener(FindInstitutionSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.activity.adapter.setSelectedIndex(position);
        this.activity.adapter.notifyDataSetChanged();
    }
}
