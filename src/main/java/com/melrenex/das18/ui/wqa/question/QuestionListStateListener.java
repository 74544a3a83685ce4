/*
 * Reacts to the question list manager's results for QuestionFragment. A finished load builds a new
 * AnswerListAdapter over the model's questions and sizes the list view from its row count. A
 * failure shows the bottom layout only if nothing has loaded yet, and a report of more pages shows
 * a clickable link that opens the user's own questions. Each callback writes the fragment's views
 * and fields directly.
 */
package com.melrenex.das18.ui.wqa.question;

import android.view.View;
import android.widget.TextView;

import com.melrenex.das18.R;
import com.melrenex.das18.ui.wqa.question.adapter.AnswerListAdapter;
import com.melrenex.das18.ui.wqa.question.list.QuestionListManager.QuestionListCallback;

class QuestionListStateListener implements QuestionListCallback {
	final QuestionFragment fragment;

	QuestionListStateListener(QuestionFragment questionFragment){
	this.fragment = questionFragment;
	}

	@Override
	public void onLoaded() {
		// The pull-to-refresh spinner is stopped here on success, and in onFailed on failure.
		fragment.scrollLayout.onRefreshComplete();
		// A fresh adapter is built on each load instead of refreshing the old one.
		fragment.overdueAdapter = new AnswerListAdapter(fragment.getHostActivity(),
				fragment.questionModel.getQuestions(), "1", fragment.overdueListView);
		fragment.overdueListView.setAdapter(fragment.overdueAdapter);
		fragment.initLayoutParams();
		fragment.updateQuestionVisibility(fragment.questions, fragment.questionModel.getQuestions());
		fragment.bottomLayout.setVisibility(View.GONE);
		// This runs after setAdapter so the row count reflects the new adapter.
		fragment.setListViewHeight(fragment.overdueAdapter.getCount(), fragment.overdueListView);
	}

	@Override
	public void onMorePages() {
		TextView viewMore = (TextView) fragment.rootView.findViewById(R.id.question_fragment_more);
		viewMore.setText("更多提问>>");
		fragment.contentLayout.setVisibility(View.VISIBLE);
		fragment.contentLayout.setOnClickListener(new MoreQuestionsClickListener(this));
	}

	@Override
	public void onFailed() {
		fragment.scrollLayout.onRefreshComplete();
		// overdueAdapter stays null until the first onLoaded, so the bottom layout appears only
		// when no load has succeeded.
		if (fragment.overdueAdapter == null) {
			fragment.bottomLayout.setVisibility(View.VISIBLE);
		}
	}
}
