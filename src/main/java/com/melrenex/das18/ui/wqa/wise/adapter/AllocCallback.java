/*
 * Handles the reply to the alloc request that WiseAdapter posts for one question row. Every
 * outcome closes the progress dialog and clears the adapter's static pending flag, so another
 * request can be sent. On success it opens XunFeiChatActivity for that row's question, removes the
 * row from the adapter's list and redraws it. On failure it shows the server's message or a
 * generic one.
 */
package com.melrenex.das18.ui.wqa.wise.adapter;

import android.content.Intent;
import android.widget.Toast;

import com.melrenex.das18.R;
import com.melrenex.das18.net.JsonResponseHandler;
import com.melrenex.das18.ui.reward.handle.XunFeiChatActivity;
import com.melrenex.das18.utils.ProgressDialogHelper;
import com.melrenex.das18.utils.json.JsonUtils;


import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分配问题请求的回调
 */
class AllocCallback extends JsonResponseHandler {
    final WiseAdapter adapter;
    /**
     * Row index captured when the request was sent. onSuccess reads the question id at this index
     * and then removes the row at the same index from the current list.
     */
    private final int position;
    private final String receiverId;
    private final String otherImg;

    /**
     * receiverId and otherImg are not used here except to pass them unchanged to the chat screen
     * as receiver_id and other_img.
     */
    AllocCallback(WiseAdapter adapter, int position, String receiverId, String otherImg) {
        this.adapter = adapter;
        this.position = position;
        this.receiverId = receiverId;
        this.otherImg = otherImg;
    }

    @Override
    public void onFailure(Throwable error, String response) {
        super.onFailure(error, response);
        // In either case, the dialog is closed and pending is cleared so another alloc can be sent.
        // The message is the server's "detail", or the generic text if the body is not JSON.
        if(response == null) {
            ProgressDialogHelper.getInstance().dismissDialog();
            WiseAdapter.pending = false;
            Toast.makeText(this.adapter.activity, this.adapter.activity.getResources().getString(R.string.wisem_mananswer_wisem_fail), Toast.LENGTH_SHORT).show();
        } else {
            ProgressDialogHelper.getInstance().dismissDialog();
            WiseAdapter.pending = false;

            try {
                JSONObject json = new JSONObject(response);
                String detail = JsonUtils.getString(json, "detail");
                Toast.makeText(this.adapter.activity, detail, Toast.LENGTH_SHORT).show();
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(this.adapter.activity, this.adapter.activity.getResources().getString(R.string.wisem_mananswer_wisem_fail), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onSuccess(String response) {
        // The dialog is closed and pending is cleared before any row access, so the adapter is
        // unlocked even if the lookup below throws.
        ProgressDialogHelper.getInstance().dismissDialog();
        WiseAdapter.pending = false;
        // The question id is taken from the row before that row is removed further down.
        String questionId = this.adapter.items.get(this.position).get("question_id");
        Intent intent = new Intent();
        intent.setClass(this.adapter.activity, XunFeiChatActivity.class);
        intent.putExtra("question_id", questionId);
        intent.putExtra("role", "2");
        intent.putExtra("receiver_id", this.receiverId);
        intent.putExtra("other_img", this.otherImg);
        intent.putExtra("wise", false);
        // The chat screen is started before the row is removed and the list redrawn.
        this.adapter.activity.startActivity(intent);
        this.adapter.items.remove(this.position);
        this.adapter.notifyDataSetChanged();
        // overridePendingTransition directly follows startActivity, so the slide animation applies
        // to that launch.
        this.adapter.activity.overridePendingTransition(R.anim.left_in, R.anim.left_out);
        super.onSuccess(response);
    }
}
