/*
 * Opens SquareContentActivity for a tapped question. It passes the room id, asker id, asker avatar
 * and privacy flag from the matching answers map.
 */
package com.melrenex.das18.ui.mine.myaskquestion;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.melrenex.das18.ui.square.content.SquareContentActivity;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final MyAskQusetionActivity activity;

    ItemClickListener(MyAskQusetionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(activity.answers.size() > 0) {
            // 进入聊天房间
            if(position - 1 >= 0 && (position - 1) < activity.answers.size()) {
                // List positions run one ahead of answers indexes, so position 1 opens answers[0].
                // Position 0 and positions past the last answer do nothing.
                position -= 1;
                Intent intent = new Intent();
                intent.putExtra("roomid", activity.answers.get(position).get("room_id"));
                intent.putExtra("role", activity.answers.get(position).get("askid"));
                intent.putExtra("ask_img", activity.answers.get(position).get("ask_img"));
                intent.putExtra("privacy", activity.answers.get(position).get("privacy"));
                activity.openActivityWithIntent(SquareContentActivity.class, intent);
            }
        }
    }
}
