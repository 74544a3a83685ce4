/*
 * Turns the recommended-user response into WiseFragment.zhikeList entries holding name, head_icon
 * and server_id. It then rebuilds recommendLayout as up to three user tiles plus one fixed refresh
 * tile. Each user tile opens that user's card through ZhikeItemClickListener, and the refresh tile
 * uses ZhikeRefreshClickListener. A failure shows a toast with the body's detail field or a
 * generic network message.
 */
package com.melrenex.das18.ui.wqa.wise;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrenex.das18.net.JsonResponseHandler;
import com.melrenex.das18.utils.AppUtils;
import com.melrenex.das18.utils.RoundImageView;
import com.melrenex.das18.utils.json.JsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ZhikeUsersCallback extends JsonResponseHandler {
    final WiseFragment fragment;

    ZhikeUsersCallback(WiseFragment wiseFragment) {
        fragment = wiseFragment;
    }

    @Override
    public void onSuccess(String json) {
        // A null or empty body changes nothing, but super.onSuccess still runs.
        if (json != null && !json.equals("")) {
            try {
                JSONObject jsonObject = new JSONObject(json);

                JSONArray jsonArray = JsonUtils.getJSONArray(jsonObject,
                        "users");
                // The list is cleared before parsing, so a JSONException partway through leaves
                // only the users read so far. The old tiles stay because removeAllViews comes
                // after the loop.
                fragment.zhikeList.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject users = jsonArray.getJSONObject(i);

                    Map<String, String> items = new HashMap<String, String>();
                    String name = users.getString("name");
                    String head_icon = users.getString("small_avatar_url");

                    String server_id = users.getString("server_id");
                    items.put("name", name);
                    items.put("head_icon", head_icon);
                    items.put("server_id", server_id);
                    fragment.zhikeList.add(items);
                }
                fragment.recommendLayout.removeAllViews();

                // With no host activity the parsed data is kept but no tiles are built.
                if (fragment.getHostActivity() == null)
                    return;

                // 显示3个推荐的智者，最后一个为刷新按钮
                for (int i = 0; i < 4; i++) {
                    // Slots 0 to 2 are skipped past the end of the list, while slot 3, the refresh
                    // tile, is always added. Two users give three tiles, and five users show only
                    // the first three.
                    if (i < 3 && i >= fragment.zhikeList.size()) continue;
                    View v = fragment.getHostActivity().getLayoutInflater().inflate(
                            com.melrenex.das18.R.layout.squ_fragment_zhike_item, null);
                    TextView text = (TextView) v
                            .findViewById(com.melrenex.das18.R.id.reward_bottom_item_layout_name);
                    RoundImageView img = (RoundImageView) v
                            .findViewById(com.melrenex.das18.R.id.reward_bottom_item_layout_img);
                    // Each tile gets a quarter of the screen width less 16dp, by integer division.
                    // If dpToPx returns 48, a 1080px screen gives (1080 - 48) / 4 = 258px.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((fragment.getScreenWidth() - AppUtils.dpToPx(fragment.getHostActivity(), 16.0F)) / 4, LinearLayout.LayoutParams.WRAP_CONTENT);
                    v.setLayoutParams(lp);
                    if (i < 3) {
                        text.setText(fragment.zhikeList.get(i).get("name"));
                        fragment.bitmapUtils.display(img, fragment.zhikeList.get(i).get("head_icon"));

                        String server_id = fragment.zhikeList.get(i).get("server_id");
                        v.setOnClickListener(new ZhikeItemClickListener(this, server_id));
                    } else {
                        img.setImageResource(com.melrenex.das18.R.drawable.icon_regesh_nor);
                        v.setOnClickListener(new ZhikeRefreshClickListener(this));
                    }

                    fragment.recommendLayout.addView(v);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        super.onSuccess(json);
    }

    /**
     * A null body shows no toast and skips super.onFailure; with a body, super runs after the
     * toast.
     */
    @Override
    public void onFailure(Throwable error, String content) {
        if (content != null) {
            try {
                JSONObject jsonObject = new JSONObject(content);

                String detail = JsonUtils.getString(jsonObject, "detail");
                fragment.showToast(detail);
            } catch (JSONException e) {
                fragment.showToast(fragment.getStringSafe(com.melrenex.das18.R.string.network_faild));

                e.printStackTrace();
            }

            super.onFailure(error, content);
        }
    }
}
