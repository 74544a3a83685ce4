/*
 * Handles the server's reply to a request made for one question row of WiseFragment. On failure it
 * closes the shared progress dialog and shows a toast with the reply's "detail" text. It shows a
 * generic failure string instead when there is no body or the body is not JSON. On success it
 * removes that question's row from the fragment's data manager and posts a RefreshRunnable so the
 * list redraws on the UI thread. It then opens XunFeiChatActivity with the question id, the
 * receiver id, the other user's avatar and fixed role and wise extras.
 */
package com.melrenex.das18.ui.wqa.wise;

import android.content.Intent;

import com.melrenex.das18.R;
import com.melrenex.das18.net.JsonResponseHandler;
import com.melrenex.das18.ui.reward.handle.XunFeiChatActivity;
import com.melrenex.das18.utils.ProgressDialogHelper;
import com.melrenex.das18.utils.json.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

class WiseChatCallback extends JsonResponseHandler {
    /**
     * Sent to the chat screen as question_id and matched against each row's question_id to find
     * the row to remove.
     */
    private final String questionId;
    private final String receiverId;
    private final String otherImg;
    private final int position;
    final WiseFragment fragment;

    WiseChatCallback(WiseFragment fragment, String questionId, String receiverId, String otherImg, int position) {
        this.fragment = fragment;
        this.questionId = questionId;
        this.receiverId = receiverId;
        this.otherImg = otherImg;
        this.position = position;
    }

    @Override
    public void onFailure(int statusCode, Throwable error, String response) {
        super.onFailure(statusCode, error, response);
        // A null body has nothing to parse, so only the generic failure text can be shown.
        if(response == null) {
            ProgressDialogHelper.getInstance().dismissDialog();
            this.fragment.showToast(this.fragment.getContext().getString(R.string.wisem_mananswer_wisem_fail));
        } else {
            ProgressDialogHelper.getInstance().dismissDialog();

            try {
                // The body is parsed as a JSON object and its "detail" string becomes the toast
                // text.
                JSONObject json = new JSONObject(response);
                String detail = JsonUtils.getString(json, "detail");
                this.fragment.showToast(detail);
            } catch (JSONException e) {
                // A body that is not a JSON object falls back to the same generic failure text as
                // a null body.
                e.printStackTrace();
                this.fragment.showToast(this.fragment.getContext().getString(R.string.wisem_mananswer_wisem_fail));
            }
        }
    }

    @Override
    public void onSuccess(String response) {
        Intent intent = new Intent();
        intent.putExtra("question_id", this.questionId);
        // Role "2" and wise false are fixed, and they match the extras AllocCallback sends for the
        // same chat screen.
        intent.putExtra("role", "2");
        intent.putExtra("receiver_id", this.receiverId);
        intent.putExtra("other_img", this.otherImg);
        intent.putExtra("wise", false);
        // The row is found by its question id: the list may have been reloaded or changed by a push
        // while the request was pending, so the position captured at request time may be stale.
        List<Map<String, String>> items = this.fragment.dataManager.getItems();
        for (int i = 0; i < items.size(); i++) {
            if (this.questionId.equals(items.get(i).get("question_id"))) {
                this.fragment.dataManager.removeItemAt(i);
                break;
            }
        }
        // Adapter changes must be announced on the UI thread, so the redraw is posted through the
        // activity rather than called here.
        this.fragment.getActivity().runOnUiThread(new RefreshRunnable(this));
        this.fragment.openActivityWithIntent(XunFeiChatActivity.class, intent);
        // The dialog is closed only after the chat screen has been requested.
        ProgressDialogHelper.getInstance().dismissDialog();
        super.onSuccess(response);
    }
}
