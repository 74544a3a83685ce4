/*
 * Binds a list of string maps to askquestion_item rows for a ListView. getView reuses rows through
 * ViewHolder and resolves the avatar URL, falling back to CacheManager and to asker_avatar for
 * anonymous items. It also picks the preview text from lastmessage, state and score, toggles the
 * paid and private icons, and caps the unread badge at 99. Each row gets an ItemClickListener that
 * opens the chat screen with the item's ids. openItem is a separate path in which position 0 opens
 * WiseManAnswerActivity and other positions open the chat with room details.
 */
package com.melrenex.das18.ui.wqa.answer.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.melrenex.das18.BaseFragmentActivity;
import com.melrenex.das18.R;
import com.melrenex.das18.ui.reward.handle.XunFeiChatActivity;
import com.melrenex.das18.ui.wqa.answer.WiseManAnswerActivity;
import com.melrenex.das18.utils.RoundImageView;
import com.melrenex.das18.utils.cache.CacheManager;
import com.melrenex.das18.utils.json.JsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AnswerListAdapter extends BaseAdapter {

    /**
     * Holds the caller's list reference as given by the constructor or setItems, so the caller's
     * edits appear after notifyDataSetChanged; ItemClickListener reads it directly.
     */
    List<Map<String, String>> items = new ArrayList<Map<String, String>>();

    private Activity context = null;

    private BitmapUtils imageLoader;

    /**
     * Forms the cache key other_img + prefix + question_id used to look up a stored avatar.
     */
    private String cacheKeyPrefix;

    public AnswerListAdapter(Activity context,
                             List<Map<String, String>> items, String cacheKeyPrefix) {
        super();
        this.context = context;
        this.items = items;
        // fail_icon is shown while an avatar loads and stays when loading fails.
        imageLoader = new BitmapUtils(context);
        imageLoader.configDefaultLoadingImage(R.drawable.fail_icon);
        imageLoader.configDefaultLoadFailedImage(R.drawable.fail_icon);
        this.cacheKeyPrefix = cacheKeyPrefix;
    }

    public void setItems(List<Map<String, String>> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list shows as zero rows instead of throwing.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when rows are inserted at the top.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Child views are looked up only for a freshly inflated row; recycled rows reuse the
        // holder stored in the tag.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.askquestion_item, null);
            holder = new ViewHolder();
            holder.number = (TextView) convertView.findViewById(R.id.txt_number);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.content = (TextView) convertView.findViewById(R.id.content);
            holder.avatar = (RoundImageView) convertView.findViewById(R.id.imageView);
            holder.payIcon = (ImageView) convertView.findViewById(R.id.askquestion_item_icon_pay);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.icon = (ImageView) convertView.findViewById(R.id.askquestion_item_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 头像
        String img = items.get(position).get("other_img");
        // 名字
        String name = JsonUtils.getMapValue(items.get(position), "name");
        // 没有头像时从缓存读取
        if (img == null || img.length() < 10) {
            // Any value shorter than 10 characters counts as no avatar, so the cache is queried,
            // and a cache miss leaves img as an empty string.
            String tempImg = CacheManager.getInstance().getString("other_img"
                    + cacheKeyPrefix + items.get(position).get("question_id"));
            if (tempImg == null) {
                tempImg = "";
            }
            img = tempImg;
        }
        // Anonymous rows take asker_avatar and a fixed anonymous name, replacing any cached image;
        // non-anonymous rows hide the private icon.
        if (items.get(position).containsKey("anonymous")) {
            if (items.get(position).get("anonymous").equals("true")) {
                img = items.get(position).get("asker_avatar");
                name = "匿名用户";
            } else {
                // 问题私密标示
                holder.icon.setVisibility(View.GONE);
            }
        }
        imageLoader.display(holder.avatar, img);
        // Gift and payment messages show a fixed reward text instead of the raw message; any other
        // lastmessage is shown as it is, so every item needs a lastmessage value.
        if (items.get(position).get("lastmessage").equals("give_gifts")
                || items.get(position).get("lastmessage").equals("pay")
                || items.get(position).get("lastmessage").indexOf("cofe_xdcg") > -1
                || items.get(position).get("lastmessage").indexOf("give_gifts") > -1) {
            holder.content.setText(context.getResources().getString(R.string.reward_msg_send_recive_fts));
        } else
            holder.content.setText(items.get(position).get("lastmessage"));
        holder.name.setText(name);
        holder.title.setText(items.get(position).get("title"));
        // credits counts as set unless it is null, empty or the text null; a set value shows the
        // pay icon and hides the private icon unless privacy is true.
        if (items.get(position).get("credits") != null && !items.get(position).get("credits").equals("") && !items.get(position).get("credits").equals("null")) {
            holder.payIcon.setVisibility(View.VISIBLE);
            if (!JsonUtils.getMapValue(items.get(position), "privacy").equals("true"))
                holder.icon.setVisibility(View.GONE);
        } else
            holder.payIcon.setVisibility(View.GONE);
        // A resolved question replaces the preview: a score of 4 shows the score header, then 4,
        // then the score suffix, and an empty score shows the answer-over text, so resolved items
        // need a score key.
        if (items.get(position).containsKey("state")) {
            if (items.get(position).get("state").equals("resolved")) {
                // 如果有评分
                if (!items.get(position).get("score").equals(""))
                    holder.content.setText(context.getResources().getString(R.string.myreceiver_comment_score_head)
                            + items.get(position).get("score") + context.getResources().getString(R.string.score));
                else
                    holder.content.setText(context.getResources().getString(R.string.reward_msg_answer_over));
            }
        }
        String text = items.get(position).get("total");
        // total must be a numeric string: 0 hides the badge, and values above 99 show 99, so 150
        // displays 99.
        if (text.equals("0")) {
            holder.number.setVisibility(View.GONE);
        } else {
            int total = Integer.parseInt(text);
            if (total > 99)
                total = 99;
            holder.number.setText(total + "");
            holder.number.setVisibility(View.VISIBLE);
        }

        // A new listener on each bind carries the current position, so a recycled row opens the
        // item it now shows.
        convertView.setOnClickListener(new ItemClickListener(this, position));

        return convertView;
    }

    /**
     * Position 0 opens WiseManAnswerActivity; any other position passes room and peer fields to
     * the chat screen and then calls onDataUpdated on the host, which must be a
     * BaseFragmentActivity for the cast to succeed.
     */
    public void openItem(int position) {
        // 打开问专家界面
        if (position == 0) {
            this.startActivity(WiseManAnswerActivity.class);
        } else {
            String room_id = items.get(position).get("room_id");
            Intent intent = new Intent();
            intent.putExtra("room_id", room_id);
            intent.putExtra("other_uid", items.get(position).get("other_uid"));
            intent.putExtra("title", items.get(position).get("title"));
            intent.putExtra("c_time", items.get(position).get("c_time"));
            intent.putExtra("category_id", items.get(position).get("category_id"));
            intent.putExtra("isfinish", items.get(position).get("isfinish"));
            intent.putExtra("otherclinet_id", items.get(position).get("otherclinet_id"));
            intent.putExtra("role", items.get(position).get("role"));
            intent.putExtra("other_img", items.get(position).get("other_img"));
            intent.putExtra("other_name", items.get(position).get("other_name"));
            this.startActivityWithIntent(XunFeiChatActivity.class, intent);
            ((BaseFragmentActivity) context).onDataUpdated();
        }
    }

    /**
     * Sets the target class on an intent that already holds its extras, starts it, and slides it
     * in from the left.
     */
    protected void startActivityWithIntent(Class activity, Intent intent) {
        intent.setClass(context, activity);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    /**
     * Same start and left-slide transition as startActivityWithIntent, for a screen that needs no
     * extras.
     */
    protected void startActivity(Class activity) {
        Intent intent = new Intent(context, activity);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }
}
