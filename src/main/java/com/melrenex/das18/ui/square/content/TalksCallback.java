/*
 * Receives a talks page requested by loadTalks, either from the network or from the cache, and
 * hands the body to onTalksLoaded. A non-empty network body is then cached under its request URL,
 * and an empty one is ignored. A failure closes the progress dialog and shows the server's detail
 * text when the body is JSON.
 */
package com.melrenex.das18.ui.square.content;

import com.melrenex.das18.R;
import com.melrenex.das18.net.JsonResponseHandler;
import com.melrenex.das18.net.NetCache;
import com.melrenex.das18.utils.ProgressDialogHelper;
import com.melrenex.das18.utils.json.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

class TalksCallback extends JsonResponseHandler {
    final SquareContentActivity activity;
    private final String requestUrl;
    private final NetCache request;

    TalksCallback(SquareContentActivity activity, String requestUrl, NetCache request) {
        this.activity = activity;
        this.requestUrl = requestUrl;
        this.request = request;
    }

    @Override
    public void onSuccess(String responseBody) {
        super.onSuccess(responseBody);
        if (responseBody != null && !responseBody.equals("")) {
            this.activity.onTalksLoaded(responseBody, this.requestUrl);
            // The body is cached after it has been handled, so a parse failure in onTalksLoaded
            // still leaves it cached.
            this.request.saveCache(responseBody, this.requestUrl);
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        ProgressDialogHelper.getInstance().dismissDialog();
        // A null or empty failure body shows no toast; only non-JSON content gets the network
        // failure text.
        if (content != null && !content.equals("")) {
            try {
                String detail = JsonUtils.getString(new JSONObject(content), "detail");
                this.activity.showToast(detail);
            } catch (JSONException e) {
                this.activity.showToast(this.activity.getResources().getString(R.string.network_faild));
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCacheLoaded(String content) {
        super.onCacheLoaded(content);
        // Unlike onSuccess, cached content is passed on without an emptiness check and is not
        // saved again.
        this.activity.onTalksLoaded(content, this.requestUrl);
    }
}
