/*
 * Shows three notification switches, for questions, sound and vibration. Each switch is set from a
 * stored boolean and given its own change-listener class built with this activity. Every stored
 * value is read through UserPrefs with a default of true when nothing has been stored.
 */
package com.melrenex.das18.ui.mine.setup;

import android.os.Bundle;
import android.widget.RelativeLayout;

import com.melrenex.das18.R;
import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.ui.BaseActivity;

public class DasNoticeActivity extends BaseActivity {

	private RelativeLayout backLayout;
	private SlideButton questionNoticeButton;
	private SlideButton soundNoticeButton;
	private SlideButton vibrationNoticeButton;
	private boolean questionNotice=true;
	private boolean soundNotice=true;
	/**
	 * These initializers are overwritten in initViews. Vibration is read with a true default, so
	 * when nothing is stored its switch shows on.
	 */
	private boolean vibrationNotice=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dasnotice_layout);
		initViews();
	}
	private void initViews() {
		checkLogin=false;
		backLayout = (RelativeLayout) findViewById(R.id.back_layout);
		setClickListener(backLayout);
		questionNoticeButton=(SlideButton) findViewById(R.id.question_notice);
		soundNoticeButton=(SlideButton) findViewById(R.id.sound_notice);
		vibrationNoticeButton=(SlideButton) findViewById(R.id.vibration_notice);
		
		questionNotice=UserPrefs.getBooleanDefaultTrue(getActivityContext(),"question_notice");
		// The switch state is applied from the stored value before its change listener is
		// attached.
		questionNoticeButton.setToggleState(questionNotice);
		// Each toggle gets a separate listener class that receives this activity, so question,
		// sound and vibration changes are handled independently.
		questionNoticeButton.setOnToggleStateChangeListener(new QuestionNoticeToggle(this));
		
		soundNotice=UserPrefs.getBooleanDefaultTrue(getActivityContext(), "sound_notice");
		soundNoticeButton.setToggleState(soundNotice);
		soundNoticeButton.setOnToggleStateChangeListener(new SoundNoticeToggle(this));
		
		vibrationNotice=UserPrefs.getBooleanDefaultTrue(getActivityContext(), "vibration_notice");
		vibrationNoticeButton.setToggleState(vibrationNotice);
		vibrationNoticeButton.setOnToggleStateChangeListener(new VibrationNoticeToggle(this));
		
	}
	@Override
	protected BaseActivity getActivityContext() {
		return this;
	}

	

}
