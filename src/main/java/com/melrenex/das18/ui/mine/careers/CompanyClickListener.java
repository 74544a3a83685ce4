/*
 * Click handler for a career row's company area; it reports action code 0, the row's position and
 * that row's company layout from the held ViewHolder to PersonalCareersActivity.onItemAction.
 */
package com.melrenex.das18.ui.mine.careers;

import android.view.View;

import com.melrenex.das18.ui.mine.persioninfo.PersonalCareersActivity;

class CompanyClickListener implements View.OnClickListener {
    final CareerAdapter adapter;
    private final CareerAdapter.ViewHolder holder;
    private final int position;

    CompanyClickListener(CareerAdapter adapter, int position, CareerAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        ((PersonalCareersActivity) this.adapter.context).onItemAction(this.position, 0, this.holder.companyLayout);
    }
}
