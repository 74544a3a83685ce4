/*
 * Sends question edits to the server. submitAnswer PUTs description, privacy and anonymity,
 * updatePrivacy PUTs privacy alone, and setPromotion POSTs a promotion flag to a set_credits path.
 * Each method reads the stored user's private token and shows a progress dialog. It then gives a
 * response handler the callback plus any values needed to report back.
 */
package com.melrenex.das18.ui.reward.handle;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.endpoints.ApiUrls;
import com.melrenex.das18.model.UserInfo;
import com.melrenex.das18.net.NetCache;
import com.melrenex.das18.utils.ProgressDialogHelper;

public class QAnswerRequester {
    public void submitAnswer(String anonymous, String privacy, String content, String roomId, String promotion, Context context, final QAnswerRequestCallback callback) {
        final UserInfo userInfo = UserPrefs.getUserInfo(context,
                UserPrefs.USER_INFO_KEY);
        NetCache netCache = new NetCache();
        RequestParams params = new RequestParams();
        params.put("private_token", userInfo.getPrivateToken());
        // Null fields are left out of the request body; the token is always included.
        if (null != privacy) {
            params.put("privacy", privacy);
        }
        if (null != anonymous) {
            params.put("anonymous", anonymous);
        }
        if (null != content) {
            params.put("description", content);
        }
        ProgressDialogHelper.getInstance().showProgress(context, "...");
        // The handler receives the submitted arguments so it can pass them to the callback after
        // the reply.
        netCache.putRequest(ApiUrls.questionEditUrl + roomId,
                params, new SetQuestionResponseHandler(this,
                        context, callback, anonymous, roomId, privacy, content));
    }

    public void updatePrivacy(String privacy, String roomId, Context context, final QAnswerRequestCallback callback) {
        final UserInfo userInfo = UserPrefs.getUserInfo(context,
                UserPrefs.USER_INFO_KEY);
        NetCache netCache = new NetCache();
        RequestParams params = new RequestParams();
        params.put("private_token", userInfo.getPrivateToken());
        if (null != privacy) {
            params.put("privacy", privacy);
        }
        ProgressDialogHelper.getInstance().showProgress(context, "...");
        // Only the token and, if not null, the privacy value are sent.
        netCache.putRequest(ApiUrls.questionEditUrl +  roomId,
                params, new SetAnonymousHandler(this,
                        context, callback));
    }

    public void setPromotion(boolean acceptance, String roomId, Context context, final QAnswerRequestCallback callback) {
        final UserInfo userInfo = UserPrefs.getUserInfo(context,
                UserPrefs.USER_INFO_KEY);
        NetCache netCache = new NetCache();
        RequestParams params = new RequestParams();
        params.put("private_token", userInfo.getPrivateToken());
        // The boolean is sent as the string "true" or "false".
        params.add("promotion", "" + acceptance);
        // For room "7", the URL is questionDeleteUrl + "7/set_credits".
        String url = ApiUrls.questionDeleteUrl + roomId
                + "/set_credits";
        ProgressDialogHelper.getInstance().showProgress(context, "...");
        // Unlike the other two methods, this one sends a POST.
        netCache.postRequest(url, params, new SetPromotionHandler(this,
                context, callback));
    }

    public static interface QAnswerRequestCallback {
        public void onAnswerSubmitted(String roomName, String roomId, String content, int visibility);

        public void onPromotionSet(boolean acceptance, String description, String roomId);
    }
}
