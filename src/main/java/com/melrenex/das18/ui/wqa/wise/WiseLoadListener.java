/*
 * Reacts to QuestionLoader results for WiseFragment. Both outcomes close the progress dialog, end
 * both refresh animations and call initLayoutParams. On failure, the no-network view appears only
 * when no adapter exists yet, that is, when nothing has loaded.
 */
package com.melrenex.das18.ui.wqa.wise;

import android.view.View;

import com.melrenex.das18.ui.wqa.wise.adapter.WiseAdapter;
import com.melrenex.das18.ui.wqa.wise.loader.QuestionLoader;
import com.melrenex.das18.utils.ProgressDialogHelper;

class WiseLoadListener implements QuestionLoader.LoadListener {
    final WiseFragment fragment;

    WiseLoadListener(WiseFragment wiseFragment) {
        fragment = wiseFragment;
    }

    @Override
    public void onLoadFailed() {
        ProgressDialogHelper.getInstance().dismissDialog();
        fragment.scrollLayout.onPullDownRefreshComplete();
        fragment.scrollLayout.onPullUpRefreshComplete();
        fragment.initLayoutParams();
        if (fragment.adapter == null) {
            fragment.bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadComplete() {

        ProgressDialogHelper.getInstance().dismissDialog();
        // Each completed load also re-requests the recommended users.
        fragment.loadZhikeList();

        // The adapter is built once over the list getItems returns at that moment, and later loads
        // rely on notifyDataSetChanged.
        if (fragment.adapter == null) {
            fragment.adapter = new WiseAdapter(fragment.getHostActivity(), fragment.dataManager.getItems());
            fragment.listView.setAdapter(fragment.adapter);
        }
        if (null != fragment.adapter) {
            fragment.adapter.notifyDataSetChanged();
        }


        fragment.scrollLayout.onPullDownRefreshComplete();
        fragment.scrollLayout.onPullUpRefreshComplete();
        fragment.initLayoutParams();

        fragment.bottomLayout.setVisibility(View.GONE);
    }
}
