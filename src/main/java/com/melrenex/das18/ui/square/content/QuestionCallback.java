/*
 * Receives the question request made by loadQuestion, either from the network or from the cache,
 * and passes the body to onQuestionLoaded, which then starts the talk request. After a fresh
 * network body is handled, it is written to the cache under the request URL. A failure closes the
 * progress dialog and shows a toast.
 */
package com.melrenex.das18.ui.square.content;

import com.melrenex.das18.R;
import com.melrenex.das18.net.JsonResponseHandler;
import com.melrenex.das18.net.NetCache;
import com.melrenex.das18.utils.ProgressDialogHelper;
import com.melrenex.das18.utils.json.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

class QuestionCallback extends JsonResponseHandler {
    final SquareContentActivity activity;
    private final String requestUrl;
    private final NetCache request;

    QuestionCallback(SquareContentActivity activity, String requestUrl, NetCache request) {
        this.activity = activity;
        this.requestUrl = requestUrl;
        this.request = request;
    }

    @Override
    public void onSuccess(String responseBody) {
        super.onSuccess(responseBody);
        this.activity.onQuestionLoaded(responseBody, this.requestUrl);
        // The body is cached only after it has been handled, under the same URL that served as the
        // cache key for the request.
        this.request.saveCache(responseBody, this.requestUrl);
    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        ProgressDialogHelper.getInstance().dismissDialog();
        if (content == null) {
            content = "";
        }
        try {
            // An empty or non-JSON body throws here, so the generic network failure text is shown
            // instead of the server's detail.
            String detail = JsonUtils.getString(new JSONObject(content), "detail");
            this.activity.showToast(detail);
        } catch (JSONException e) {
            this.activity.showToast(this.activity.getResources().getString(R.string.network_faild));
            e.printStackTrace();
        }
    }

    @Override
    public void onCacheLoaded(String content) {
        // A cached copy is handled but not saved again.
        super.onCacheLoaded(content);
        this.activity.onQuestionLoaded(content, this.requestUrl);
    }
}
