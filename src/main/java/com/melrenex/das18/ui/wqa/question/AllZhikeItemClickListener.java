/*
 * Opens the business-card screen for the question row a user taps in the AllZhikeActivity list. It
 * sends the creator id of that row as the "uid" extra.
 */
package com.melrenex.das18.ui.wqa.question;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.melrenex.das18.ui.mine.persioninfo.BusinessCardActivity;

class AllZhikeItemClickListener implements android.widget.AdapterView.OnItemClickListener{

	final AllZhikeActivity activity;
	
	AllZhikeItemClickListener(AllZhikeActivity activity){
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int location,
			long id) {
		if (activity.questionList.size() > 0) {
			// The tapped position is shifted down by one, so position 0 matches no question and is
			// ignored. For example, position 3 reads questionList index 2.
			if ((location - 1) >= 0 && (location - 1) < activity.questionList.size()) {
				String value = activity.questionList.get(location -1).getCreatedBy();
				Intent intent = new Intent();
				intent.putExtra("uid", value);
				activity.openActivityWithIntent(BusinessCardActivity.class,intent);
			}
		}
		
	}

}
