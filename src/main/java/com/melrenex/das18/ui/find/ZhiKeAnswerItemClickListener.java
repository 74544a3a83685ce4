/*
 * Opens SquareContentActivity for the tapped question, passing the row map's room id, the asker's
 * server id as "role", the asker avatar and the privacy value.
 */
package com.melrenex.das18.ui.find;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.melrenex.das18.ui.square.content.SquareContentActivity;


class ZhiKeAnswerItemClickListener implements AdapterView.OnItemClickListener {
    final ZhiKeAnswerActivity activity;

    ZhiKeAnswerItemClickListener(ZhiKeAnswerActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Positions are one ahead of answerList: position 1 maps to index 0, and position 0 or any
        // position past the end is ignored.
        if(this.activity.answerList.size() != 0 && this.activity.answerList.size() > 0 && position - 1 >= 0 && position - 1 < this.activity.answerList.size()) {
            int _position = position-1;
            // The values come from the map built by ZhiKeAnswerCallback; a key missing from it
            // yields a null extra.
            String roomid = this.activity.answerList.get(_position).get("room_id");
            String role = this.activity.answerList.get(_position).get("askid");
            String ask_img = this.activity.answerList.get(_position).get("ask_img");
            String answerer_head_icon = this.activity.answerList.get(_position).get("answerer_head_icon");
            Intent intent = new Intent();
            intent.putExtra("roomid", roomid);
            intent.putExtra("role", role);
            intent.putExtra("ask_img",ask_img);
            intent.putExtra("privacy",this.activity.answerList.get(_position).get("privacy"));
            this.activity.openActivityWithIntent(SquareContentActivity.class, intent);
        }

    }
}
