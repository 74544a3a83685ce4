/*
 * Binds a list of string maps to answered-question rows showing the answerer's avatar, name, chat
 * count, relative time, poster label, reward and privacy icons, and score. getView recycles rows
 * through an AnswerHolder kept as the view tag. On each bind it attaches new click listeners that
 * read items, activity and role through package-private fields and call launchActivityWithIntent.
 * The logged-in user is loaded from UserPrefs in the constructor and again in
 * notifyDataSetChanged, and its name decides whether the poster is shown as 我.
 */
package com.melrenex.das18.ui.wqa.question.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.melrenex.das18.R;
import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.model.UserInfo;
import com.melrenex.das18.ui.reward.popup.MenuPopup;
import com.melrenex.das18.utils.RoundImageView;
import com.melrenex.das18.utils.TimeUtils;
import com.melrenex.das18.utils.json.JsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/*
 * 描述：已解答和智顾列表页面
 */
public class AnswerListAdapter extends BaseAdapter {
	private BitmapUtils bitmapUtils;
	/**
	 * The listeners read row maps from here. setItems only swaps the reference, so call
	 * notifyDataSetChanged afterwards to redraw.
	 */
	List<Map<String, String>> items = new ArrayList<Map<String, String>>();
	Activity activity = null;
	private int selectedIndex = 0;
	String role;

	public void setItems(List<Map<String, String>> items) {
		this.items = items;
	}

	public AnswerListAdapter(Activity activity, List<Map<String, String>> item, String role , ListView listView) {
		this.activity = activity;
		this.items = item;
		// fail_icon is used both while loading and on failure, so a row shows it until its avatar
		// arrives.
		bitmapUtils = new BitmapUtils(activity);
		bitmapUtils.configDefaultLoadingImage(R.drawable.fail_icon);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.fail_icon);
		this.role = role;
		this.listView = listView;

		// The cached user whose getName() is compared with each row's poster name.
		currentUser = UserPrefs.getUserInfo(activity, UserPrefs.USER_INFO_KEY);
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


	public int getSelectedIndex() {
		return selectedIndex;
	}

	private UserInfo currentUser;
	private MenuPopup rewardHelper;
	private ListView listView;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The stored user is reloaded on every bind, but only when one was already loaded.
		if (currentUser != null) {
			currentUser = UserPrefs.getUserInfo(activity, UserPrefs.USER_INFO_KEY);
		}

		AnswerHolder holder = null;
		// A new row is inflated and its views are looked up once and kept in the tag. Recycled
		// rows take the holder back from the tag.
		if (convertView == null) {
			holder = new AnswerHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.over_question_ask_item, null);
			holder.contentView = (TextView) convertView.findViewById(R.id.myaskquestion_txt);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.countView = (TextView) convertView.findViewById(R.id.number);
			holder.avatar = (RoundImageView) convertView.findViewById(R.id.img);
			holder.questionNameView = (TextView) convertView.findViewById(R.id.question_name);
			holder.payIcon = (ImageView) convertView.findViewById(R.id.pay_img);
			holder.scoreView = (TextView) convertView.findViewById(R.id.pingfen_txt);
			holder.timeView = (TextView) convertView.findViewById(R.id.over_question_time);
			holder.anonymousIcon = (ImageView) convertView.findViewById(R.id.askquestion_item_icon);
			convertView.setTag(holder);
		} else {
			holder = (AnswerHolder) convertView.getTag();
		}

		//头像
		String avatarUrl = items.get(position).get("answerer_head_icon");
		//内容
		holder.contentView.setText(items.get(position).get("content"));
		//名字
		holder.nameView.setText(items.get(position).get("answerer_name"));
		//聊天数量
		holder.countView.setText(items.get(position).get("dialog_num") + activity.getResources().getString(R.string.user_info_chat_num));
		//被匿名
		String anonymous = items.get(position).get("anonymous");
		//名字
		String name = JsonUtils.getMapValue(items.get(position), "name");
		//时间
		holder.timeView.setText(TimeUtils.formatRelativeTime(items.get(position).get("created_at")));
		
		//如果被匿名
		if (anonymous != null && anonymous.equals("true")) {
			//如果发布者是自己
			holder.questionNameView.setText("匿名用户");
			// An anonymous post defaults to 匿名用户. The label becomes 我, with the anonymous icon,
			// only when the poster's name equals the current user's name.
			if (name != null && name.equals(currentUser.getName())) {
				holder.questionNameView.setText("我");
				holder.anonymousIcon.setVisibility(View.VISIBLE);
				holder.anonymousIcon.setBackgroundResource(R.drawable.anonymous);
			} else {
				// The icon is hidden explicitly so a recycled row does not keep the icon from its
				// previous binding.
				holder.anonymousIcon.setVisibility(View.GONE);
			}
		} else {
			//如果发布者是自己
			if (name.equals(currentUser.getName())) {
				name = "我";
			}
			holder.anonymousIcon.setVisibility(View.GONE);
			holder.questionNameView.setText(name);
		}
		// Loads avatarUrl into the round avatar view, using the fail_icon defaults configured in
		// the constructor.
		bitmapUtils.display(holder.avatar, avatarUrl);

		//悬赏提问
		String credits = items.get(position).get("credits");
		// No reward badge when credits is missing, the literal "null" or empty. A value such as
		// "50" shows payIcon.
		if (credits == null || (credits != null && credits.equals("null")) || (credits != null && credits.equals(""))) {
			holder.payIcon.setVisibility(View.GONE);
		} else {
			//悬赏提问是否私密修改
			if (JsonUtils.getMapValue(items.get(position), "privacy").equals("true")) {
				// Reached only for rewarded rows: privacy "true" shows the privacy drawable and
				// overrides the state the anonymous branch set.
				holder.anonymousIcon.setVisibility(View.VISIBLE);
				holder.anonymousIcon.setBackgroundResource(R.drawable.privacy);
			} else {
				// This hides the icon even when the anonymous branch showed it for the current
				// user's own post.
				holder.anonymousIcon.setVisibility(View.GONE);
			}

			holder.payIcon.setVisibility(View.VISIBLE);
		}
		//评价
		String score = items.get(position).get("score");
		// There are three cases. The literal "null" keeps the view's space with blank text, a
		// missing key removes it, and a value such as "4" shows "4分".
		if (score != null && score.equals("null")) {
			holder.scoreView.setVisibility(View.INVISIBLE);
			holder.scoreView.setText("  ");
		} else if (score == null) {
			holder.scoreView.setVisibility(View.GONE);
		} else {
			holder.scoreView.setVisibility(View.VISIBLE);
			holder.scoreView.setText(score + "分");
		}

		// New listeners are made on each bind so the captured position follows the recycled row.
		// Tapping the name opens the business card, and tapping the row opens the chat.
		holder.questionNameView.setOnClickListener(new AnswerCardClickListener(this, position));
		convertView.setOnClickListener(new AnswerChatClickListener(this, position));
		return convertView;
	}

	/**
	 * Views of one answer row, stored as the row's tag.
	 */
	class AnswerHolder {
		TextView contentView;
		TextView nameView;
		TextView countView;
		RoundImageView avatar;
		TextView questionNameView;
		ImageView payIcon;
		TextView scoreView;
		TextView timeView;
		ImageView anonymousIcon;
	}

	@Override
	public void notifyDataSetChanged() {
		// The user is reloaded before the redraw so the name comparisons in getView use the latest
		// stored profile.
		currentUser = UserPrefs.getUserInfo(activity, UserPrefs.USER_INFO_KEY);
		super.notifyDataSetChanged();
	}

	private ChangeListener listener;

	public interface ChangeListener {
		void onRefresh();
	}

	/**
	 * Sets the target class on the caller's intent, starts it from the adapter's activity and
	 * applies the left_in/left_out transition. The parameter shadows the field, hence
	 * this.activity.
	 */
	protected void launchActivityWithIntent(@SuppressWarnings("rawtypes") Class activity, Intent intent) {
		intent.setClass(this.activity, activity);
		this.activity.startActivity(intent);
		this.activity.overridePendingTransition(R.anim.left_in, R.anim.left_out);
	}
}
