/*
 * Opens the buyer's business card when a purchase-record row is tapped, passing the record's
 * stored server_id as "uid".
 */
package com.melrenex.das18.ui.mine.chargquestion;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.melrenex.das18.model.Address;
import com.melrenex.das18.ui.mine.persioninfo.BusinessCardActivity;

class RecordItemClickListener implements AdapterView.OnItemClickListener {
	final MyQuestionBuyRecordsActivity activity;

	RecordItemClickListener(MyQuestionBuyRecordsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List positions are one ahead of record indexes, so position 0 opens nothing and position
		// 3 opens records index 2; the bounds check also ignores taps past the end.
		if ((this.activity.records.size() > 0) && (position - 1 >= 0) && (position - 1 < this.activity.records.size())) {
			Intent intent = new Intent();
			intent.putExtra("uid", ((Address) this.activity.records.get(position - 1)).getStreet());
			this.activity.openActivityWithIntent(BusinessCardActivity.class, intent);
		}
	}
}
