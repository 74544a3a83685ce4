/*
 * Handles a tap on a question row by reading the dataManager item at the same position. A race
 * value of "true" opens SquareContentActivity with the room id, role, asker image and privacy.
 * Otherwise a logged-out user is sent to Login and a user whose zhike status is "" or "0" to
 * ApplyZhikeActivity. Anyone else claims the question through allocateQuestion when race is
 * "false".
 */
package com.melrenex.das18.ui.wqa.wise;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.ui.load.login.Login;
import com.melrenex.das18.ui.load.login.LoginManager;
import com.melrenex.das18.ui.square.content.SquareContentActivity;
import com.melrenex.das18.ui.wqa.answer.ApplyZhikeActivity;

class WiseItemClickListener implements AdapterView.OnItemClickListener {
    final WiseFragment fragment;

    WiseItemClickListener(WiseFragment wiseFragment) {
        fragment = wiseFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row positions index getItems directly, so the adapter's rows must match that list in
        // order.
        String answed = fragment.dataManager.getItems().get(position).get("race");
        if (answed.equals("true")) {
            String questionnaire_id = fragment.dataManager.getItems().get(position).get("question_id");
            String server_id = fragment.dataManager.getItems().get(position).get("server_id");
            String otherImg = fragment.dataManager.getItems().get(position).get("other_img");
            Intent intent = new Intent();
            intent.putExtra("roomid", questionnaire_id);
            intent.putExtra("role", server_id);
            intent.putExtra("ask_img", otherImg);
            intent.putExtra("privacy", fragment.dataManager.getItems().get(position).get("privacy"));
            fragment.openActivityWithIntent(SquareContentActivity.class,intent);
            return;
        } else {
            if (!LoginManager.getInstance(fragment.getHostActivity()).hasPrivateToken()) {
                Intent intent = new Intent(fragment.getHostActivity(), Login.class);

                intent.putExtra("flag", "REFASH");
                // Started from the parent fragment with the same code as
                // WiseFragment.REQUEST_LOGIN, so the parent receives the result.
                fragment.getParentFragment().startActivityForResult(intent, 1001);
            } else {
                fragment.userInfo = UserPrefs.getUserInfo(fragment.getHostActivity(), UserPrefs.USER_INFO_KEY);
                // A null status skips the apply screen, so that user goes on to allocation like
                // one with any other status.
                if (null != fragment.userInfo.getZhikeStatus()
                        && (fragment.userInfo.getZhikeStatus().equals("") || fragment.userInfo.getZhikeStatus()
                        .equals("0"))) {
                    fragment.openActivity(ApplyZhikeActivity.class);
                    return;
                } else {

                    // A race value other than "true" or "false" makes the tap do nothing.
                    if (answed.equals("false")) {
                        String questionnaire_id = fragment.dataManager.getItems().get(position).get("question_id");
                        String server_id = fragment.dataManager.getItems().get(position).get("server_id");
                        String otherImg = fragment.dataManager.getItems().get(position).get("other_img");
                        fragment.allocateQuestion(questionnaire_id, position, server_id,
                                otherImg);
                        return;
                    }
                }

            }
        }

    }
}
