/*
 * Click handler for a career row's year area; it reports action code 2 with the row's position and
 * no view to the hosting PersonalCareersActivity through onItemAction.
 */
package com.melrenex.das18.ui.mine.careers;

import android.view.View;

import com.melrenex.das18.ui.mine.persioninfo.PersonalCareersActivity;

class YearClickListener implements View.OnClickListener {
    final CareerAdapter adapter;
    private final int position;

    YearClickListener(CareerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ((PersonalCareersActivity) this.adapter.context).onItemAction(this.position, 2, null);
    }
}
