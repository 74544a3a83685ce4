/*
 * Dispatches clicks on the chat content editor. The right button checks the text and then either
 * updates an existing question or submits a new one. The line button starts speech input, and the
 * left button leaves the screen.
 */
package com.melrenex.das18.ui.reward.handle;

import android.view.View;

import com.melrenex.das18.R;
import com.melrenex.das18.speech.SpeechInput;
import com.melrenex.das18.ui.ActivityManager;

class XunFeiChartContentClickListener implements View.OnClickListener {
	final XunFeiChartContentActivity activity;
	XunFeiChartContentClickListener(XunFeiChartContentActivity aty) {
		activity = aty;
	}
	@Override
	public void onClick(View v) {
		if(v == activity.rightLayout){
		if(activity.contentEdit.getText().toString()!= null && activity.contentEdit.getText().toString().length()>0 ){
		
		if(activity.contentEdit.getText().length() > 200){
			activity.showToast(activity.getResources().getString(R.string.words_too_much));
		}else if(activity.questionId != null){
			activity.updateQuestion();
		}else{
			activity.submitNewQuestion();
		}
		}else{
			activity.showToast(activity.getResources().getString(R.string.xunfei_send_error));
		}
	}else if( v == activity.lineButton){
		SpeechInput.getInstance().startInput(activity.contentEdit, activity.getActivityContext());
	}else if(activity.leftLayout == v){
		// Leaving with text in the editor asks for confirmation first; with empty text the screen
		// closes at once.
		if(activity.contentEdit.getText().toString()!= null && activity.contentEdit.getText().toString().length()>0 )
		{
			activity.showExitDialog(); 
		}
		else{
			ActivityManager.getInstance().finishTop();
			activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);
		}
	}
	}		
}
