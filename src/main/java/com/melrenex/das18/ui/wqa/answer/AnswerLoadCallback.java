/*
 * Receives the result of an answer-list load and updates the owning fragment's views by reading
 * and writing its package-visible fields directly. Success rebuilds the list adapter and resizes
 * the list. Failure shows the empty bottom layout only if nothing has loaded yet. Load-more
 * reveals the "more" row, whose tap leads to the user's question list.
 */
package com.melrenex.das18.ui.wqa.answer;

import android.view.View;
import android.widget.TextView;

import com.melrenex.das18.R;
import com.melrenex.das18.ui.wqa.answer.reply.AnswerListModel;
import com.melrenex.das18.utils.ProgressDialogHelper;

 class AnswerLoadCallback implements
		AnswerListModel.LoadCallback {

	final AnswerFragment fragment;
	
	AnswerLoadCallback(AnswerFragment f) {
		fragment = f;
	}
	
	@Override
	public void onSuccess() {
		// Every callback first dismisses the shared progress dialog, and the first two also end
		// the pull-to-refresh state, so the spinner stops whatever the outcome.
		ProgressDialogHelper.getInstance().dismissDialog();
		fragment.scrollLayout.onRefreshComplete();
		// A fresh adapter is built on each success and stored in questionAdapter, which onFailure
		// checks to tell whether anything has loaded.
		fragment.finishedListView
				.setAdapter(fragment.questionAdapter = new com.melrenex.das18.ui.wqa.question.adapter.AnswerListAdapter(
						fragment.getHostActivity(), fragment.answerLoader
								.getQuestionList(), "2", fragment.finishedListView));
		
		fragment.updateQuestionVisibility(fragment.answerList, fragment.answerLoader.getQuestionList());
		
		fragment.initLayoutParams();
		
		fragment.bottomLayout.setVisibility(View.GONE);
		
		// This runs after the adapter is assigned, so the count reflects the list just loaded.
		fragment.setListViewHeight(fragment.questionAdapter.getCount(),
				fragment.finishedListView);
	}

	@Override
	public void onFailure() {
		ProgressDialogHelper.getInstance().dismissDialog();
		fragment.scrollLayout.onRefreshComplete();
		// Once any load has succeeded, a later failure keeps the existing list rather than showing
		// the empty layout.
		if (fragment.questionAdapter == null) {
			fragment.bottomLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onLoadMore() {
		ProgressDialogHelper.getInstance().dismissDialog();
		((TextView) fragment.rootView.findViewById(R.id.question_fragment_more))
				.setText("更多回答>>");
		fragment.contentLayout.setVisibility(View.VISIBLE);
		fragment.contentLayout.setOnClickListener(new MoreAnswerClickListener(this));
	}
}
