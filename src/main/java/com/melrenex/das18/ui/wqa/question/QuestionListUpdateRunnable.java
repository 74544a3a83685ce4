/*
 * Applies at most one cached chat message to QuestionFragment's question list and moves that
 * question to the top. For each question_id it checks CacheManager's string map. On a match it
 * copies the cached text into lastmessage, or, when the cache holds OVER_CHAT, shows the over
 * message and sets state to resolved. It then removes the cache entry.
 */
package com.melrenex.das18.ui.wqa.question;

import com.melrenex.das18.R;
import com.melrenex.das18.utils.cache.CacheManager;

class QuestionListUpdateRunnable implements Runnable {
	final QuestionFragment fragment;

	QuestionListUpdateRunnable(QuestionFragment questionFragment){
		this.fragment = questionFragment;
	}

	@Override
	public void run() {
		if (fragment.questions != null) {
			for (int i = 0; i < fragment.questions.size(); i++) {
				// The loop stops at the first match, so each run handles one cached question and
				// the rest wait for a later run.
				if (CacheManager.getInstance().getStrings().containsKey(fragment.questions.get(i).get("question_id"))) {
					// 更新有缓存消息的提问，并移到列表顶部
					if (CacheManager.getInstance().getStrings().  get(fragment.questions.get(i).get("question_id")).equals("OVER_CHAT")){
						fragment.questions.get(i).put("lastmessage", fragment.getResources().getString(R.string.reward_msg_question_over));
						fragment.questions.get(i).put("state", "resolved");
					}
					else {
						fragment.questions.get(i).put("lastmessage", CacheManager.getInstance().getStrings().get(fragment.questions.get(i).get("question_id")));
					}
					// The entry is removed so the same message is not applied again.
					CacheManager.getInstance().getStrings().remove( fragment.questions.get(i).get("question_id"));
					// Inserting at index 0 shifts the original row to i + 1, which is why that
					// index is removed. For example, a match at 2 is copied to 0 and the old copy,
					// now at 3, is dropped.
					fragment.questions.add(0, fragment.questions.get(i));
					fragment.questions.remove(i + 1);
					if (fragment.questionAdapter != null) {
						fragment.questionAdapter.notifyDataSetInvalidated();
					}
					break;
				}
			}
		}

	}
}
