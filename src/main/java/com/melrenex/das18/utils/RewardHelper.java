/*
 * Decides whether a user may send a verification request. If any profile check fails, it shows a
 * TipMessageDialog asking the user to complete the profile; the text depends on editMode, title
 * and an optional button message. Otherwise it posts to the verification endpoint with the user's
 * private token in the query string, and ApplyResponseCallback handles the reply. The dialog field
 * is shared with ApplyDialogListener and ApplyResponseCallback, which dismiss it and set it to
 * null. Call setEditMode and setTitle before showApplyDialog.
 */
package com.melrenex.das18.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.melrenex.das18.R;
import com.melrenex.das18.endpoints.ApiUrls;
import com.melrenex.das18.model.UserInfo;
import com.melrenex.das18.net.NetCache;
import com.melrenex.das18.ui.reward.popup.TipMessageDialog;

public class RewardHelper {

    /**
     * Package-private so the listener and the response callback can dismiss and clear it.
     */
    TipMessageDialog dialog;
    int type;
    String title;
    /**
     * When true, the dialog hides its title and shows getTitle() as the message.
     */
    boolean editMode = false;

    /**
     * True as soon as one check fails. Gender must not be blank or "0", the avatar must be at
     * least 5 chars and not the fixed default, and the nickname must be at least 2 chars after
     * trimming. Career year, location and industry are compared untrimmed, so a single space
     * passes. Every getter is dereferenced and so must not return null.
     */
    public static boolean isProfileIncomplete(UserInfo mUserInfo) {
        return mUserInfo.getGender().trim().equals("")
                || mUserInfo.getGender().trim().equals("0")
                || mUserInfo.getAvatar().trim().length() < 5
                || mUserInfo.getCareerYear().equals("")
                || mUserInfo.getCareerYear().equals("null")
                || mUserInfo.getNickname().trim().length() < 2
                || mUserInfo.getProfession().trim().equals("") ||
                mUserInfo.getLocation().equals("") || mUserInfo.getLocation().equals("0")
                || mUserInfo.getSkills().trim().equals("")
                || mUserInfo.getIndustry().equals("")
                || mUserInfo.getCompany().trim().equals("")
                || mUserInfo.getRealName().trim().equals("")
                || mUserInfo.getAvatar().trim().equals(
                "http://cdn.example/uploads/user/avatar/new_avatar.png!small");
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }


    public void showApplyDialog(final UserInfo mUserInfo, final Context context, final StateCallback callback,final String message ) {
        NetCache _netcache = new NetCache();
        String url = ApiUrls.verificationsUrl + "?private_token="
                + mUserInfo.getPrivateToken();
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        // The request body is empty; the token travels only in the URL.
        if (isProfileIncomplete(mUserInfo)) {
            // Any earlier dialog is closed before it is replaced.
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }

            dialog = new TipMessageDialog(context, R.style.dialog_fullscreen);
            // diaglog 根据不同情况填入不同的TITLE与MESSAGE
            if (editMode) {
                dialog.setTitleVisibility(View.GONE);
                // If setTitle was never called, the message is null.
                dialog.setMessage(getTitle());
            } else {
                dialog.setTitleTextSize(16);
                dialog.setTitleTextColor(R.color.name_999999);
                dialog.setTitlePadding(16);
                // The title line height is 110dp converted to pixels for this screen.
                dialog.setTitleLineHeight(AppUtils.dpToPx(context, 110));
                dialog.setTitle(context.getResources().getString(
                        R.string.answer_fragment_apply_msg));
                dialog.setMessage(context.getResources().getString(
                        R.string.answer_fragment_apply_title));
            }
            if (message != null) {
                dialog.setOkText(message);
            } else {
                dialog.setOkText(context.getResources().getString(
                        R.string.answer_fragment_perfect));
            }
            dialog.setCancelText(context.getResources().getString(
                    R.string.cancel));
            dialog.setOkListener(new ApplyDialogListener(this,  message,  context));
            dialog.show();
        } else {
            // callback may be null; ApplyResponseCallback checks before using it.
            _netcache.postRequest(url, params,
                    new ApplyResponseCallback(this, callback,context));
        }
    }

    protected void openActivity(Class<?> pClass, Intent pParam, Context context) {

        // setClass overwrites any target already on pParam. context must be an Activity for the
        // transition cast below.
        pParam.setClass(context, pClass);
        context.startActivity(pParam);
        ((Activity) context).overridePendingTransition(R.anim.left_in,
                R.anim.left_out);
    }

    /**
     * Receives the raw "state" text from a successful verification reply.
     */
    public static interface StateCallback {
        public void onStateReceived(String state);
    }
}
