/*
 * Renders square question maps, with the keys SquareListCallback builds, into rows. Each row shows
 * the answerer's avatar and name, the question text, a talk count, an asker label, a badge icon,
 * an arrow image and a score. The signed-in user's info is read once from UserPrefs and used to
 * label the user's own anonymous questions as 我. items and activity are package-visible so
 * OpenCardClickListener can read them when a name is tapped. One badge ImageView serves both the
 * anonymous and privacy marks, so the credits check runs last and decides the badge.
 */
package com.melrenex.das18.ui.find.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.melrenex.das18.R;
import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.model.UserInfo;
import com.melrenex.das18.utils.RoundImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 广场问题列表的适配器
 */
public class SquareQuestionAdapter extends BaseAdapter {
    /**
     * Package-visible so OpenCardClickListener can look up the anonymous flag and askid of the
     * tapped row.
     */
    List<Map<String, String>> items = new ArrayList<Map<String, String>>();
    Activity activity = null;
    private BitmapUtils bitmapUtils;
    private UserInfo userInfo;

    public SquareQuestionAdapter(Activity activity, List<Map<String, String>> items) {
        this.activity = activity;
        this.items = items;
        bitmapUtils = new BitmapUtils(activity);
        bitmapUtils.configDefaultLoadingImage(R.drawable.fail_icon);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.fail_icon);
        // Read once per adapter. getView calls getServerId on it for anonymous rows, so stored
        // user info must exist before those rows are shown.
        userInfo = UserPrefs.getUserInfo(activity, UserPrefs.USER_INFO_KEY);
    }

    public void setItems(List<Map<String, String>> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CompanyViewHolder viewHolder;
        // A row is inflated once and its holder is kept in the tag, so recycled rows skip the view
        // lookups.
        if (convertView == null) {
            viewHolder = new CompanyViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.new_square_item, null);
            viewHolder.secondText = (TextView) convertView.findViewById(R.id.myaskquestion_txt);
            viewHolder.titleText = (TextView) convertView.findViewById(R.id.name);
            viewHolder.iconImage = (ImageView) convertView.findViewById(R.id.new_square_item_mark);
            viewHolder.firstText = (TextView) convertView.findViewById(R.id.number);
            viewHolder.avatar = (RoundImageView) convertView.findViewById(R.id.img);
            viewHolder.industryText = (TextView) convertView.findViewById(R.id.question_name);
            viewHolder.arrowImage = (ImageView) convertView.findViewById(R.id.pay_img);
            viewHolder.companyText = (TextView) convertView.findViewById(R.id.pingfen_txt);
            viewHolder.layout = (LinearLayout) convertView.findViewById(R.id.line_view);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CompanyViewHolder) convertView.getTag();
        }
        // Only the first row shows its top divider; setting both branches resets recycled rows.
        if (position == 0) {
            viewHolder.layout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.layout.setVisibility(View.GONE);
        }
        bitmapUtils.display(viewHolder.avatar, items.get(position).get("answerer_head_icon"));
        viewHolder.secondText.setText(items.get(position).get("content"));
        viewHolder.titleText.setText(items.get(position).get("answerer_name"));
        // The talk count is followed by a localized suffix from resources.
        viewHolder.firstText.setText(items.get(position).get("dialog_num") + activity.getResources().getString(R.string.user_info_chat_num));
        String isAnonymous = items.get(position).get("anonymous");
        String name = items.get(position).get("name");
        // Anonymous rows show 匿名用户, unless askid equals the current user's server id. In that case
        // they show 我 with the anonymous badge. Non-anonymous rows show the asker's name and hide
        // the badge.
        if (isAnonymous != null && isAnonymous.equals("true")) {
            viewHolder.industryText.setText("匿名用户");
            if (userInfo.getServerId().equals(items.get(position).get("askid"))) {
                viewHolder.industryText.setText("我");
                viewHolder.iconImage.setVisibility(View.VISIBLE);
                viewHolder.iconImage.setBackgroundResource(R.drawable.anonymous);
            } else {
                viewHolder.iconImage.setVisibility(View.GONE);
            }
        } else {
            viewHolder.iconImage.setVisibility(View.GONE);
            viewHolder.industryText.setText(name);
        }

        // Credits count as present unless they are null, empty or the literal "null". With
        // credits, the arrow shows and the badge becomes the privacy icon when privacy is "true",
        // or is hidden otherwise. This replaces the anonymous badge set above. For example, the
        // user's own anonymous question with credits 10 and privacy false ends with no badge.
        String credits = items.get(position).get("credits");
        if (credits != null && !credits.equals("null") && !credits.equals("")) {
            if (items.get(position).get("privacy").equals("true")) {
                viewHolder.iconImage.setVisibility(View.VISIBLE);
                viewHolder.iconImage.setBackgroundResource(R.drawable.privacy);
            } else {
                viewHolder.iconImage.setVisibility(View.GONE);
            }
            viewHolder.arrowImage.setVisibility(View.VISIBLE);
        } else {
            viewHolder.arrowImage.setVisibility(View.GONE);
        }

        String score = items.get(position).get("score");
        // Only the literal "null" score hides the label. INVISIBLE keeps its space in the layout,
        // and the blank text clears any recycled score. A score of 4.5, for example, shows as
        // 4.5分.
        if (score != null && score.equals("null")) {
            viewHolder.companyText.setVisibility(View.INVISIBLE);
            viewHolder.companyText.setText("  ");
        } else {
            viewHolder.companyText.setVisibility(View.VISIBLE);
            viewHolder.companyText.setText(score + "分");
        }
        // A new listener is set on every bind, so a recycled row never keeps the position of its
        // earlier item.
        viewHolder.industryText.setOnClickListener(new OpenCardClickListener(this, position));
        return convertView;
    }

}
