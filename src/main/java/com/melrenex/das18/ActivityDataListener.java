/*
 * Relays feed-load results into the host activity: each callback stores non-null data in the
 * activity's shared list field. It then broadcasts a refresh action, so receivers redraw even when
 * the load returned null and the previous list was kept.
 */
package com.melrenex.das18;

import android.content.Intent;

import com.melrenex.das18.ui.BaseFragment;
import com.melrenex.das18.ui.main.question.QuestionFeedLoader;

import java.util.ArrayList;
import java.util.Map;

class ActivityDataListener implements QuestionFeedLoader.FeedListener {

    final BaseFragmentActivity _act;

    ActivityDataListener(BaseFragmentActivity act) {
        _act = act;
    }

    @Override
    public void onSecondaryDataLoaded(ArrayList<Map<String, String>> data) {
        if(data != null) {
            _act.secondaryList = data;
        }
        Intent aIntent = new Intent(BaseFragment.ACTION_REFRESH_QUESTION);
        _act.sendBroadcast(aIntent);
    }

    @Override
    public void onPrimaryDataLoaded(ArrayList<Map<String, String>> data) {
        if(data != null) {
            _act.primaryList = data;
        }
        Intent aIntent = new Intent(BaseFragment.ACTION_REFRESH_ANSWER);
        _act.sendBroadcast(aIntent);
    }
}
