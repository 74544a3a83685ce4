/*
 * Dispatches clicks on the edit-content screen: the right button checks the text and hands it
 * back, the line button starts speech input into the editor, and the left button closes the screen
 * without a result.
 */
package com.melrenex.das18.ui.reward.handle;

import android.content.Intent;
import android.view.View;

import com.melrenex.das18.R;
import com.melrenex.das18.speech.SpeechInput;

class EditChartContentClickListener implements View.OnClickListener {
	final EditChartContentActivity activity;
	EditChartContentClickListener(EditChartContentActivity aty) {
		activity = aty;
	}
	@Override
	public void onClick(View v) {
		if(v == activity.rightLayout){
		if(activity.contentEdit.getText().toString()!= null && activity.contentEdit.getText().toString().length()>0 ){
			
			// Accepted lengths are 10 through 200 inclusive: 9 characters gives the too-little
			// toast and 201 the too-much toast. Only accepted text is returned, under result code
			// 1004 with the extra "message".
			if(activity.contentEdit.getText().toString().length() < 10){
				activity.showToast(activity.getResources().getString(R.string.words_too_little));
			}else if(activity.contentEdit.getText().toString().length() > 200){
				activity.showToast(activity.getResources().getString(R.string.words_too_much));
			}else{
				Intent intent = new Intent().putExtra("message", activity.contentEdit.getText().toString());
				activity.setResult(1004, intent);
				activity.finish();
			}
		}else{
			activity.showToast(activity.getResources().getString(R.string.xunfei_send_error));
		}
	}else if( v == activity.lineButtonLayout){
		SpeechInput.getInstance().startInput(activity.contentEdit, activity.getActivityContext());
	}else if(activity.leftLayout == v){
		activity.finish();
	}
	}		
}
