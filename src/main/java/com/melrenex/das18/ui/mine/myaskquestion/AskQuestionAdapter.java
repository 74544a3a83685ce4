/*
 * Binds each question map in the shared answers list to a mine_myaskquestion_item row. A
 * ViewHolder kept in the row's tag lets recycled rows skip findViewById. It loads the answerer
 * avatar with BitmapUtils and fills in the content, answerer name and talk count. It then sets the
 * asker label, mark icon, paid icon and score from the map's string flags. The list is the
 * instance passed in or set through setAnswers, so whoever changes it must call
 * notifyDataSetChanged.
 */
package com.melrenex.das18.ui.mine.myaskquestion;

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
import com.melrenex.das18.ui.reward.popup.MenuPopup;
import com.melrenex.das18.utils.RoundImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AskQuestionAdapter extends BaseAdapter {
    /**
     * This list is shared by reference with the owning activity and is also read by
     * ProfileClickListener.
     */
    List<Map<String, String>> answers = new ArrayList<Map<String, String>>();
    /**
     * ProfileClickListener also uses this activity to start BusinessCardActivity and play its
     * transition.
     */
    Activity context = null;
    private BitmapUtils bitmapUtils;
    private MenuPopup reward;
    private UserInfo userInfo;

    public AskQuestionAdapter(Activity context, List<Map<String, String>> answers) {
        this.context = context;
        this.answers = answers;
        // 构建BitmapUtils工具类
        bitmapUtils = new BitmapUtils(context);
        // fail_icon is shown both while an avatar loads and when loading fails.
        bitmapUtils.configDefaultLoadingImage(R.drawable.fail_icon);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.fail_icon);
        // The user info is read once, when the adapter is built. getView compares its uid with
        // each row's askid.
        userInfo = UserPrefs.getUserInfo(context, UserPrefs.USER_INFO_KEY);
    }

    public void setAnswers(List<Map<String, String>> answers) {
        this.answers = answers;
    }

    @Override
    public int getCount() {
        return answers.size();
    }

    @Override
    public Object getItem(int position) {
        return answers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null) {
            holder = new ViewHolder();
            // New rows are inflated only when no recycled view is offered. Every holder view is
            // set again below on each call, so recycled rows keep no stale state.
            convertView = LayoutInflater.from(context).inflate(R.layout.mine_myaskquestion_item, null);
            holder.content = (TextView) convertView.findViewById(R.id.myaskquestion_txt);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.number = (TextView) convertView.findViewById(R.id.number);
            holder.headIcon = (RoundImageView) convertView.findViewById(R.id.img);
            holder.markIcon = (ImageView) convertView.findViewById(R.id.new_square_item_mark);
            holder.questionName = (TextView) convertView.findViewById(R.id.question_name);
            holder.payIcon = (ImageView) convertView.findViewById(R.id.pay_img);
            holder.scoreText = (TextView) convertView.findViewById(R.id.pingfen_txt);
            holder.lineView = (LinearLayout) convertView.findViewById(R.id.line_view);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Only the first row shows the top divider line.
        if(position == 0) {
            holder.lineView.setVisibility(View.VISIBLE);
        }
        else {
            holder.lineView.setVisibility(View.GONE);
        }
        // 回答者头像

        bitmapUtils.display(holder.headIcon, answers.get(position).get("answerer_head_icon"));
        // 回答
        holder.content.setText(answers.get(position).get("content"));
        // 回答着名字
        holder.name.setText(answers.get(position).get("answerer_name"));
        // 会话数
        holder.number.setText(answers.get(position).get("dialog_num") + context.getResources().getString(R.string.user_info_chat_num));

        String ifAnonymous = answers.get(position).get("anonymous");
        String name = answers.get(position).get("name");

        // Anonymous questions are labelled "匿名用户" (anonymous user). If the current user asked the
        // question, the label becomes "我" (me) and the anonymous mark is shown.
        if(ifAnonymous != null && ifAnonymous.equals("true")) {
            holder.questionName.setText("匿名用户");

            if(userInfo.getUid().equals(answers.get(position).get("askid"))) {
                holder.questionName.setText("我");
                holder.markIcon.setVisibility(View.VISIBLE);
                holder.markIcon.setBackgroundResource(R.drawable.anonymous);
            }
            else {
                holder.markIcon.setVisibility(View.GONE);
            }
        }
        else {

            // For named askers the anonymous mark depends only on an optional my_anonymous key
            // equal to "true".
            if(answers.get(position).containsKey("my_anonymous")) {
                if(answers.get(position).get("my_anonymous").equals("true")) {
                    holder.markIcon.setVisibility(View.VISIBLE);
                    holder.markIcon.setBackgroundResource(R.drawable.anonymous);
                }
                else {
                    holder.markIcon.setVisibility(View.GONE);
                }
            }
            else {
                holder.markIcon.setVisibility(View.GONE);
            }
            holder.questionName.setText(name);
        }
        // 付费问题
        String credits = answers.get(position).get("credits");
        // A missing, "null" or empty credits value means a free question, and the mark chosen
        // above is kept.
        if(credits == null || credits.equals("null") || credits.equals("")){
            holder.payIcon.setVisibility(View.GONE);
        }else{
            // For paid questions this overrides the mark chosen above. Privacy "true" shows the
            // privacy mark; any other value hides the mark, even the anonymous one.
            String privacy = answers.get(position).get("privacy");
            if(privacy.equals("true")){
                holder.markIcon.setVisibility(View.VISIBLE);
                holder.markIcon.setBackgroundResource(R.drawable.privacy);
            }else{
                holder.markIcon.setVisibility(View.GONE);
            }
            holder.payIcon.setVisibility(View.VISIBLE);
        }
        //评分
        String score = answers.get(position).get("score");
        // Only the text "null" hides the score, and INVISIBLE keeps its space in the layout.
        // Otherwise, for example, "4" is shown as "4分".
        if (score!=null && score.equals("null")) {
            holder.scoreText.setVisibility(View.INVISIBLE);
            holder.scoreText.setText("  ");
        }else{
            holder.scoreText.setVisibility(View.VISIBLE);
            holder.scoreText.setText(score + "分");
        }

        // 匿名问题点击提问者不能进入个人名片
        holder.questionName.setOnClickListener(new ProfileClickListener(this, position));
        return convertView;
    }
}
