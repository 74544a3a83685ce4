/*
 * Requests one question's detail from the server, but only when the user has a private token, and
 * passes the parsed fields to a callback. loadAnswerDetail builds a GET URL that carries the token
 * in the query string. AnswerDetailResponseHandler fills a fresh map and picks the callback method
 * from the response's is_owner flag.
 */
package com.melrenex.das18.ui.reward.handle;

import android.content.Context;

import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.endpoints.ApiUrls;
import com.melrenex.das18.model.UserInfo;
import com.melrenex.das18.net.NetCache;
import com.melrenex.das18.ui.load.login.LoginManager;

import java.util.HashMap;
import java.util.Map;

public class AnswerDetailFetcher {
    public void loadAnswerDetail(Context context, String id, final AnswerDetailCallback callback) {
        // With no private token, no request is sent and the callback is never called.
        if (LoginManager.getInstance(context).hasPrivateToken()) {
            // The map starts empty and the response handler fills it. The handler passes this same
            // instance to the callback.
            final Map params = new HashMap();

            final UserInfo userInfo = UserPrefs.getUserInfo(context,
                    UserPrefs.USER_INFO_KEY);
            // Example: with token "abc" and id "42", the URL is questionPathUrl +
            // "42?private_token=abc".
            String spliceData = "private_token"
                    + "="
                    + userInfo.getPrivateToken();
            NetCache netCache = new NetCache();
            netCache.sendRequest(ApiUrls.questionPathUrl + id + "?" + spliceData,
                    new AnswerDetailResponseHandler(this, params, callback));
        }
    }

    public interface AnswerDetailCallback {
        public void onOwnAnswerLoaded(Map<String, String> p);
        public void onOtherAnswerLoaded(Map<String, String> p);
    }
}
