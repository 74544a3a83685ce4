package com.melrenex.das18.ui.square.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.lidroid.xutils.BitmapUtils;
import com.melrenex.das18.R;
import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.endpoints.ApiUrls;
import com.melrenex.das18.net.NetCache;
import com.melrenex.das18.ui.reward.popup.MenuPopup;
import com.melrenex.das18.utils.AppUtils;
import com.melrenex.das18.utils.ProgressDialogHelper;
import com.melrenex.das18.utils.RoundImageView;

import java.util.List;
import java.util.Map;

/**
 * Rows of a Q&A thread. A talk sent by the asker ("asker_id" equals "role", the asker's id) is a
 * right-hand bubble with the asker's avatar, any other talk a left-hand one with the answerer's
 * avatar; the asker's name is hidden when the question is anonymous. The rating row (type "6_")
 * shows the asker's score and comment. A long press on a talk text opens the copy / quick-reply
 * menu.
 */
public class TalkAdapter extends BaseAdapter {
    private static final int TYPE_LEFT = 0;
    private static final int TYPE_RIGHT = 1;
    private static final int TYPE_RATE = 2;

    Context context;
    MenuPopup menu;
    private final List<Map<String, String>> talks;
    private final String askerAvatar;
    private final String senderAvatar;
    private final BitmapUtils imageLoader;

    public TalkAdapter(Context context, List<Map<String, String>> talks, String askerAvatar, String senderAvatar) {
        this.context = context;
        this.talks = talks;
        this.askerAvatar = askerAvatar;
        this.senderAvatar = senderAvatar;
        imageLoader = new BitmapUtils(context);
        imageLoader.configDefaultLoadingImage(R.drawable.fail_icon);
        imageLoader.configDefaultLoadFailedImage(R.drawable.fail_icon);
    }

    @Override
    public int getCount() {
        return talks.size();
    }

    @Override
    public Object getItem(int position) {
        return talks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        Map<String, String> talk = talks.get(position);
        if ("6_".equals(talk.get("type"))) {
            return TYPE_RATE;
        }
        return isAsker(talk) ? TYPE_RIGHT : TYPE_LEFT;
    }

    private static boolean isAsker(Map<String, String> talk) {
        String role = talk.get("role");
        return role != null && role.equals(talk.get("asker_id"));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Map<String, String> talk = talks.get(position);
        int type = getItemViewType(position);
        ViewHolder holder;
        if (convertView == null) {
            int layout = type == TYPE_RATE ? R.layout.reward_list_score_right
                    : type == TYPE_RIGHT ? R.layout.reward_list_right : R.layout.reward_list_left;
            convertView = LayoutInflater.from(context).inflate(layout, null);
            holder = new ViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.reward_list_name);
            holder.timeView = (TextView) convertView.findViewById(R.id.reward_list_msg);
            holder.avatarView = (RoundImageView) convertView.findViewById(R.id.reward_list_head);
            holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.reward_list_right_dialogue);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String message = talk.get("message");
        holder.timeView.setText(message);
        boolean hideAsker = "true".equals(talk.get("anonymous"));
        if (type == TYPE_RATE) {
            RatingBar ratingBar = (RatingBar) convertView.findViewById(R.id.reward_list_score_right_ratingbarid);
            TextView scoreText = (TextView) convertView.findViewById(R.id.reward_list_right_score_num);
            String score = talk.get("score");
            ratingBar.setRating(AppUtils.parseFloatSafe(score));
            scoreText.setText(score + "分");
            imageLoader.display(holder.avatarView, askerAvatar);
            return convertView;
        }
        if (type == TYPE_RIGHT) {
            imageLoader.display(holder.avatarView, askerAvatar);
            holder.titleView.setVisibility(hideAsker ? View.GONE : View.VISIBLE);
        } else {
            imageLoader.display(holder.avatarView, senderAvatar);
            holder.titleView.setVisibility(View.VISIBLE);
        }
        holder.titleView.setText(talk.get("name"));
        holder.timeView.setOnLongClickListener(new MenuLongClickListener(this, holder.timeView, message));
        return convertView;
    }

    /** Closes the long-press menu, if one is open. */
    public void dismissMenu() {
        if (menu != null) {
            menu.dismiss();
            menu = null;
        }
    }

    /** Saves a talk text as one of the user's quick replies. */
    void addText(String text) {
        ProgressDialogHelper.getInstance().showProgress(context, "");
        RequestParams params = new RequestParams();
        params.put("private_token", UserPrefs.getUserInfo(context, UserPrefs.USER_INFO_KEY).getPrivateToken());
        params.put("content", text);
        new NetCache().postRequest(ApiUrls.quickRepliesListUrl, params, new AddCallback(this));
    }
}
