/*
 * Drives QuestionFragment's pull-to-refresh. Pulling down broadcasts
 * ACTION_REFRESH_QUESTION_LIST_MSG and stamps the last-updated label with the current time.
 * Pulling up asks the question model to load more, reporting to the fragment's data listener.
 */
package com.melrenex.das18.ui.wqa.question;

import android.content.Intent;
import android.widget.ScrollView;

import com.melrenex.das18.ui.BaseFragment;
import com.melrenex.das18.utils.AppUtils;
import com.melrenex.das18.utils.view.scrolllayout.PullToRefreshBase;

class QuestionRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {
	final QuestionFragment fragment;

	QuestionRefreshListener(QuestionFragment questionFragment){
		this.fragment = questionFragment;
	}

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ScrollView> view) {

		Intent intent = new Intent(BaseFragment.ACTION_REFRESH_QUESTION_LIST_MSG);
		// getActivity() must be non-null here, so the fragment has to be attached when the pull
		// happens.
		fragment.getActivity().sendBroadcast(intent);

		fragment.scrollLayout.setLastUpdatedLabel(AppUtils
				.formatTimestamp(System.currentTimeMillis()));
	}

	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<ScrollView> view) {

		fragment.questionModel.loadQuestions(fragment.getHostActivity(), fragment.dataListener);
	}
}
