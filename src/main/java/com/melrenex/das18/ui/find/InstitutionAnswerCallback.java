/*
 * Loads one page of organizations into InstitutionAnswerActivity as Shop objects, using the
 * activity's pageNumber and pageCount to accept or skip the page. It shows or hides the
 * empty-state text depending on whether items ends up empty. Page 1 clears the list first. The
 * progress dialog is dismissed on both success and failure, and a failure body is read as JSON for
 * a "detail" message.
 */
package com.melrenex.das18.ui.find;

import android.view.View;
import com.melrenex.das18.R;
import com.melrenex.das18.model.Shop;
import com.melrenex.das18.net.JsonResponseHandler;
import com.melrenex.das18.utils.ProgressDialogHelper;
import com.melrenex.das18.utils.json.JsonUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class InstitutionAnswerCallback extends JsonResponseHandler {
    final InstitutionAnswerActivity activity;
    private final int page;

    InstitutionAnswerCallback(InstitutionAnswerActivity activity, int page) {
        this.activity = activity;
        this.page = page;
    }

    public void onSuccess(String response) {
        ProgressDialogHelper.getInstance().dismissDialog();
        if (response != null && !response.equals("")) {
            this.activity.noUserText.setVisibility(View.GONE);
            this.activity.noDataLayout.setVisibility(View.GONE);
            if (response == null)
                return;
            try {
                JSONObject json = new JSONObject(response);
                this.activity.pageCount = Integer.parseInt(JsonUtils.getString(json, "total_pages"));
                JSONArray organizations = JsonUtils.getJSONArray(json, "organizations");
                if (page == 1) {
                    this.activity.items.clear();
                    if (this.activity.adapter != null)
                        this.activity.adapter.notifyDataSetChanged();
                }

                // Past the last page nothing is appended and no toast is shown; the noUserText
                // check below is the only feedback.
                if (this.activity.pageNumber <= this.activity.pageCount) {
                    ++this.activity.pageNumber;

                    for (int i = 0; i < organizations.length(); ++i) {
                        // There is no per-entry try, unlike FindZhiKeCallback, so one malformed
                        // organization stops the loop. Entries added before it stay, and
                        // pageNumber has already been advanced.
                        JSONObject organization = organizations.getJSONObject(i);
                        new HashMap();
                        String name = organization.getString("name");
                        String id = organization.getString("id");
                        String agentUserCount = organization.getString("agent_user_count");
                        String skillName = organization.getString("skill_name");
                        String avatarUrl = organization.getString("small_avatar_url");
                        String questionsCount = organization.getString("total_questions_count");
                        // Shop fields are reused for organization data: name holds the id and
                        // address the display name, which InstitutionAnswerItemClickListener reads
                        // back as organization_id and ins_name.
                        Shop shop = new Shop();
                        shop.setName(id);
                        shop.setAddress(name);
                        shop.setPhone(avatarUrl);
                        shop.setOpenHours(skillName);
                        shop.setImageUrl(questionsCount);
                        shop.setDescription(agentUserCount);
                        this.activity.items.add(shop);
                    }
                }

                if (this.activity.items.size() == 0)
                    this.activity.noUserText.setVisibility(View.VISIBLE);
                else
                    this.activity.noUserText.setVisibility(View.GONE);
                this.activity.adapter.notifyDataSetChanged();
            } catch (JSONException e) {
                // On a parse error the empty-state text is shown only if nothing was added, and
                // the network-failure toast appears either way.
                e.printStackTrace();
                if (this.activity.items.size() == 0)
                    this.activity.noUserText.setVisibility(View.VISIBLE);
                if (this.activity.adapter != null)
                    this.activity.adapter.notifyDataSetChanged();
                this.activity.showToast(this.activity.getResources().getString(R.string.network_faild));
            }
        }

        super.onSuccess(response);
    }

    public void onFailure(Throwable error, String response) {
        ProgressDialogHelper.getInstance().dismissDialog();
        // A null response skips both the toast and the base handler.
        if (response != null) {
            try {
                JSONObject json = new JSONObject(response);
                String detail = JsonUtils.getString(json, "detail");
                this.activity.showToast(detail);
            } catch (JSONException e) {
                this.activity.showToast(this.activity.getResources().getString(R.string.network_faild));
                e.printStackTrace();
            }
            super.onFailure(error, response);
        }
    }
}
