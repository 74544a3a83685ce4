/*
 * Handles the answer fragment's pull gestures. Pulling down stamps the update time and broadcasts
 * a refresh request instead of reloading here. Pulling up asks the fragment's loader for more
 * answers, with the result going to the fragment's loadCallback.
 */
package com.melrenex.das18.ui.wqa.answer;

import android.content.Intent;
import android.widget.ScrollView;

import com.melrenex.das18.ui.BaseFragment;
import com.melrenex.das18.utils.AppUtils;
import com.melrenex.das18.utils.view.scrolllayout.PullToRefreshBase;

 class AnswerRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {
	
	final AnswerFragment fragment;
	
	AnswerRefreshListener(AnswerFragment f) {
		fragment = f;
	}

	@Override
	public void onPullDown(PullToRefreshBase<ScrollView> refreshView) {
		fragment.scrollLayout.setLastUpdatedLabel(AppUtils.formatTimestamp(System.currentTimeMillis()));
		Intent intent = new Intent(BaseFragment.ACTION_REFRESH_ANSWER_LIST_MSG);
		fragment.getActivity().sendBroadcast(intent);
	}

	@Override
	public void onPullUp(PullToRefreshBase<ScrollView> refreshView) {
		fragment.answerLoader.loadAnswers(fragment.getActivity(), fragment.loadCallback);
	}

}
