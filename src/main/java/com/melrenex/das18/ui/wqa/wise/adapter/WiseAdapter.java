/*
 * Binds each question map in items to a new_wisemananswer_item row, showing the description, the
 * relative time and the skill name. The skill icon is hidden when the skill name is empty. The row
 * shows the asker's name or a fixed anonymous label, and its answer button is enabled only when
 * "race" is "false". Tapping the name is handled by CardClickListener. allocQuestion posts an
 * alloc request for one question with the user's private token and passes the reply to
 * AllocCallback. The static pending flag, shared by every instance, lets only one such request run
 * at a time.
 */
package com.melrenex.das18.ui.wqa.wise.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.melrenex.das18.R;
import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.endpoints.ApiUrls;
import com.melrenex.das18.model.UserInfo;
import com.melrenex.das18.net.NetCache;
import com.melrenex.das18.utils.ProgressDialogHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 问题列表ListView的Adapter
 */
public class WiseAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied: the constructor and setItems store the caller's list, and
     * AllocCallback removes rows from it in place.
     */
    List<Map<String, String>> items = new ArrayList<>();
    /**
     * Read from UserPrefs at construction and replaced by setUser. allocQuestion takes the private
     * token from it.
     */
    private UserInfo user;
    Activity activity = null;
    /**
     * Set by allocQuestion when a request goes out. It is cleared by AllocCallback on success or
     * failure, or by resetPending.
     */
    static boolean pending = false;


    public WiseAdapter(Activity activity, List<Map<String, String>> items) {
        this.activity = activity;
        this.items = items;
        user = UserPrefs.getUserInfo(activity, UserPrefs.USER_INFO_KEY);
    }

    public void setUser(UserInfo us) {
        user = us;
    }

    public void resetPending() {
        pending = false;
    }

    /**
     * Only swaps the reference, so the ListView redraws only after notifyDataSetChanged is called.
     */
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
        // The position serves as the id, so a row's id changes when rows above it are removed.
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        try {
            // A position past the end of the list yields a null view instead of an index error.
            if (position >= getCount()) {
                return null;
            }
            ViewHolder holder;
            View view;
            // Child views are inflated and looked up only for a new row. A recycled row reuses the
            // holder stored in its tag.
            if (convertView == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(activity).inflate(R.layout.new_wisemananswer_item, null);
                holder.content = (TextView) view.findViewById(R.id.question_content);
                holder.time = (TextView) view.findViewById(R.id.data_time);
                holder.skill = (TextView) view.findViewById(R.id.pinpai);
                holder.name = (TextView) view.findViewById(R.id.question_name);
                holder.skillIcon = (ImageView) view.findViewById(R.id.pinpai_img);
                holder.actionButton = (ImageView) view.findViewById(R.id.wise_btn);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            holder.content.setText(items.get(position).get("description"));
            String createdAt1 = items.get(position).get("created_at");
            holder.time.setText(createdAt1);

            String skill_name = items.get(position).get("skill_name");
            // Only a non-null empty skill name hides the icon. A null name keeps the icon visible
            // and shows empty text.
            if (skill_name != null && skill_name.equals("")) {
                holder.skillIcon.setVisibility(View.GONE);
            } else {
                holder.skillIcon.setVisibility(View.VISIBLE);
            }
            holder.skill.setText(skill_name);

            String anonymous = items.get(position).get("anonymous");
            String name = items.get(position).get("name");
            // When anonymous is "true", the fixed label replaces the asker's name.
            if (anonymous != null && anonymous.equals("true")) {
                holder.name.setText("匿名用户");
            } else {
                holder.name.setText(name);
            }
            if (items.get(position).get("race").equals("false")) {
                holder.actionButton.setBackgroundResource(R.drawable.answer_btn);
                holder.actionButton.setEnabled(true);
            } else {
                holder.actionButton.setBackgroundResource(R.drawable.no_ansewr);
                holder.actionButton.setEnabled(false);
            }
            // A fresh listener is set on each bind, so a recycled row's name click uses the row
            // now shown.
            holder.name.setOnClickListener(new CardClickListener(this, position));
            return view;
        } catch (Exception e) {
            return null;
        }
    }

    private void allocQuestion(String questionId, int position, String receiverId, String otherImg) {
        // The dialog is shown before the pending check, and AllocCallback dismisses it when the
        // reply arrives.
        ProgressDialogHelper.getInstance().showProgress(activity, "");
        if (pending) {
            Toast.makeText(activity, activity.getResources().getString(R.string.wisem_mananswer_wisem_pedding), Toast.LENGTH_SHORT).show();
        } else {
            pending = true;
            NetCache cache = new NetCache();
            RequestParams params = new RequestParams();
            params.put("private_token", user.getPrivateToken());
            // The path is questionsUrl, a slash, the question id and "/alloc". For id 42 it ends
            // in "/42/alloc".
            cache.postRequest(ApiUrls.questionsUrl + "/" + questionId + "/alloc", params, new AllocCallback(this, position, receiverId, otherImg));
        }
    }


}
