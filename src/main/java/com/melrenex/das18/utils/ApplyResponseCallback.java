/*
 * Handles the reply to the verification post that RewardHelper.showApplyDialog sends. A 200 or 201
 * body is parsed, and its "state" text goes to the optional StateCallback. Other success codes do
 * nothing. Network errors and parse errors both end in onFailure, which dismisses and clears the
 * owner's dialog and shows a short failure toast.
 */
package com.melrenex.das18.utils;

import android.content.Context;
import android.widget.Toast;

import com.melrenex.das18.R;
import com.melrenex.das18.net.JsonResponseHandler;

import org.json.JSONObject;

class ApplyResponseCallback extends JsonResponseHandler {
    final RewardHelper owner;
    private final RewardHelper.StateCallback callback;
    private final Context context;

    ApplyResponseCallback(RewardHelper owner, RewardHelper.StateCallback callback, Context context) {
        this.owner = owner;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onSuccess(int statusCode, String responseBody) {
        super.onSuccess(statusCode, responseBody);

        // Only 200 and 201 are read. Invalid JSON or a missing "state" is handled as a failure.
        if (statusCode == 201 || statusCode == 200) {
            try {
                final JSONObject obj = new JSONObject(responseBody);
                if (callback != null) {
                    callback.onStateReceived(obj.getString("state"));
                }

            } catch (Exception e) {
                // Routing parse errors through onFailure gives them the same cleanup and toast as
                // network errors, and super.onFailure runs too.
                onFailure(e, responseBody);
            }
        }
    }

    @Override
    public void onFailure(Throwable error, String responseBody) {
        super.onFailure(error, responseBody);
        // Clearing the shared field tells showApplyDialog that no dialog is open.
        if (owner.dialog != null) {
            owner.dialog.dismiss();
            owner.dialog = null;
        }
        // context must still be able to resolve resources when the reply arrives.
        Toast.makeText(
                context,
                context.getResources().getString(
                        R.string.answer_fragment_send_fial),
                Toast.LENGTH_SHORT).show();
    }
}
