package com.melrenex.das18.ui.square.sweep;

import android.content.Intent;

import com.melrenex.das18.R;
import com.melrenex.das18.net.JsonResponseHandler;
import com.melrenex.das18.ui.mine.persioninfo.BusinessCardActivity;
import com.melrenex.das18.utils.ProgressDialogHelper;
import com.melrenex.das18.utils.json.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the agent lookup for a scanned license. Whenever an agent_id comes back, it opens that
 * agent's business card.
 */
class ScanAgentCallback extends JsonResponseHandler {
    final MipcaActivityCapture activity;
    ScanAgentCallback( MipcaActivityCapture activity)
    {
        this.activity = activity;
    }
    @Override
    public void onFailure(Throwable throwable, String content) {
        super.onFailure(throwable, content);
        ProgressDialogHelper.getInstance().dismissDialog();
        // A failure body is still parsed because it may carry agent_id and detail. A missing body
        // becomes "", which fails to parse and shows the network error toast.
        String str = (null == content) ? "" : content;
        try {
            JSONObject jsonObj = new JSONObject(str);

            String detail = JsonUtils.getString(jsonObj, "detail");

            String agent_id = JsonUtils.getString(jsonObj, "agent_id");
            // The literal string "null" counts as no agent, and so does an empty value.
            if (agent_id == null || agent_id.equals("null") || agent_id.equals("")) {
                activity.showToast("扫描失败");
            } else {
                activity.showToast(detail);
                Intent intent = new Intent(activity, BusinessCardActivity.class);
                intent.putExtra("uid", agent_id); // 传agent_id到下个页面
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.left_in,
                        R.anim.left_out);
                activity.finish();
            }

        } catch (JSONException e) {
            activity.showToast(activity.getResources().getString(R.string.network_faild));
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(String content) {
        super.onSuccess(content);
        String str = (null == content) ? "" : content;
        try {
            JSONObject jsonObj = new JSONObject(str);
            String agentiId = JsonUtils.getString(jsonObj, "agent_id");
            String detail = JsonUtils.getString(jsonObj, "detail");
            // An empty detail falls back to the default success message.
            if (detail.equals("")) {
                detail = "证书扫描成功";
            }

            // No agent id means the request was submitted and awaits review. The screen closes in
            // both branches.
            if (agentiId == null || agentiId.equals("null")
                    || agentiId.equals("")) {

                activity.showToast("您的机构入驻请求已提交，请等待审核");
            } else {
                activity.showToast(detail);
                Intent intent = new Intent(activity, BusinessCardActivity.class);
                intent.putExtra("uid", agentiId); // 传agent_id到下个页面

                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.left_in,
                        R.anim.left_out);
            }
            activity.finish();
        } catch (final Exception e) {
            activity.showToast(activity.getResources().getString(R.string.network_faild));
            e.printStackTrace();
        }
    }

}
