package com.melrenex.das18.ui.wqa.question.adapter;

import android.app.Activity;
import android.content.Context;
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
import com.melrenex.das18.utils.RoundImageView;
import com.melrenex.das18.utils.cache.CacheManager;
import com.melrenex.das18.utils.json.JsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Lists the user's own questions. identity is part of the cache key used to recover a missing
 * avatar url.
 */
public class QuestionListAdapter extends BaseAdapter {
	List<Map<String, String>> items = new ArrayList<Map<String, String>>();
	private Context context = null;
	private BitmapUtils bitmapUtils;
	private String identity;

	public void setItems(List<Map<String, String>> items) {
		this.items = items;
	}

	public QuestionListAdapter(Activity activity, List<Map<String, String>> item , String identity) {
        this.context = activity;
		this.items = item;
		bitmapUtils = new BitmapUtils(activity);
		bitmapUtils.configDefaultLoadingImage(R.drawable.fail_icon);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.fail_icon);
		this.identity = identity;
	}

	@Override
	public int getCount() {
		// A null list counts as empty here.
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items != null ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		QuestionItemHolder holder = null;
		if (convertView == null) {
			holder = new QuestionItemHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.askquestion_item, null);
			holder.numberView = (TextView) convertView.findViewById(R.id.txt_number);
			holder.titleView = (TextView) convertView.findViewById(R.id.title);
			holder.contentView = (TextView) convertView.findViewById(R.id.content);
			holder.avatar = (RoundImageView) convertView.findViewById(R.id.imageView);
			holder.payIcon = (ImageView) convertView.findViewById(R.id.askquestion_item_icon_pay);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.anonymousIcon = (ImageView) convertView.findViewById(R.id.askquestion_item_icon);
			convertView.setTag(holder);
		} else {
			holder = (QuestionItemHolder) convertView.getTag();
		}

		// Urls shorter than 10 chars count as missing and are read from CacheManager. The key is
		// "other_img" + identity + question_id, e.g. identity "1" and question_id "42" give
		// "other_img142". A null result becomes "".
		String otherImg = items.get(position).get("other_img");
		if(otherImg==null || otherImg.length()<10){
			otherImg = CacheManager.getInstance().getString("other_img"+identity+items.get(position).get("question_id"));
			if(otherImg==null){
				otherImg = "";
			}
		}

		//头像
		bitmapUtils.display(holder.avatar, otherImg);

		//问题标题
		holder.titleView.setText(items.get(position).get("title"));

		//问题标签
		if (items.get(position).get("lastmessage").equals("give_gifts") || items.get(position).get("lastmessage").equals("pay")||items.get(position).get("lastmessage").indexOf("cofe_xdcg")>-1) {
			// Gift and pay messages, and any message containing "cofe_xdcg", show one fixed reward
			// text instead of the raw message.
			holder.contentView.setText(context.getResources().getString(R.string.reward_msg_send_give_fts));
		}else {
			// The close-room tip is highlighted. Both branches set the color because a reused row
			// keeps its last one.
			if(items.get(position).get("lastmessage").equals(context.getResources().getString(R.string.reward_tip_message_close_room))){
				holder.contentView.setTextColor(context.getResources().getColor(R.color.name_ffb432));
			}else{
				holder.contentView.setTextColor(context.getResources().getColor(R.color.name_b3b3b3));
			}
			holder.contentView.setText(items.get(position).get("lastmessage"));
		}

		// 问题是否已解决
		if (items.get(position).get("state").equals("resolved")) {
			// Resolved questions replace the label set above: a score shows as head + score +
			// unit, otherwise the "question over" text. "lastmessage", "state", "score" and
			// "total" must be non-null, since equals is called on them directly.
			if (!items.get(position).get("score").equals("")) {
				holder.contentView.setText(context.getResources().getString(R.string.myreceiver_comment_score_head) + items.get(position).get("score") + context.getResources().getString(R.string.score));
			} else {
				holder.contentView.setText(context.getResources().getString(R.string.reward_msg_question_over));
			}
		}

		//判断匿名标签
		if (JsonUtils.getMapValue(items.get(position), "anonymous").equals("true")) {
			holder.anonymousIcon.setVisibility(View.VISIBLE);
			holder.anonymousIcon.setBackgroundResource(R.drawable.anonymous);
		} else {
			holder.anonymousIcon.setVisibility(View.GONE);
		}
		//名字固定为我
		holder.nameView.setText("我");

		//是否悬赏标签
		if (items.get(position).get("credits") != null && !items.get(position).get("credits").trim().equals("") && !items.get(position).get("credits").trim().equals("null")) {
			// Credits count only when non-null, non-blank and not the text "null". Only then does
			// privacy override the anonymous icon chosen above.
			holder.payIcon.setVisibility(View.VISIBLE);
			if (JsonUtils.getMapValue(items.get(position), "privacy").equals("true")) {
				holder.anonymousIcon.setVisibility(View.VISIBLE);
				holder.anonymousIcon.setBackgroundResource(R.drawable.privacy);
			} else {
				holder.anonymousIcon.setVisibility(View.GONE);
			}
		} else {
			holder.payIcon.setVisibility(View.GONE);
		}

		//未读消息数目
		String total = items.get(position).get("total");
		// Exactly "0" hides the unread badge. Any other string, "" included, is shown as it is.
		if (total.equals("0")) {
			holder.numberView.setVisibility(View.GONE);
		} else {
			holder.numberView.setVisibility(View.VISIBLE);
			holder.numberView.setText(total);
		}

		// A new listener per bind captures this position, so a reused row opens the question now
		// bound to it.
		convertView.setOnClickListener(new QuestionClickListener(this, position));
		return convertView;
	}

	/**
	 * Opens XunFeiChatActivity with extras from the item at position. context must be a
	 * BaseFragmentActivity, which is notified before and after the launch.
	 */
	public void openChat(int position) {

		((BaseFragmentActivity)context).onDataUpdated();
		String roomId = items.get(position).get("room_id");
		Intent intent = new Intent();
		intent.putExtra("room_id", roomId);
		intent.putExtra("other_uid", items.get(position).get("other_uid"));
		intent.putExtra("title", items.get(position).get("title"));
		intent.putExtra("c_time", items.get(position).get("c_time"));
		intent.putExtra("category_id", items.get(position).get("category_id"));
		intent.putExtra("isfinish", items.get(position).get("isfinish"));
		intent.putExtra("otherclinet_id", items.get(position).get("otherclinet_id"));
		intent.putExtra("role", items.get(position).get("role"));
		intent.putExtra("other_img", items.get(position).get("other_img"));
		intent.putExtra("other_name", items.get(position).get("other_name"));
		launchActivityWithIntent(XunFeiChatActivity.class, intent);
		((BaseFragmentActivity)context).onDataUpdated();

	}

	//进入文字聊天室的通道
	protected void launchActivityWithIntent(@SuppressWarnings("rawtypes") Class activity, Intent intent) {
		// context must be an Activity, because of the cast that sets the left_in/left_out
		// transition.
		intent.setClass(context, activity);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.left_in, R.anim.left_out);
	}

	protected void launchActivity(@SuppressWarnings("rawtypes") Class activity) {
		Intent intent = new Intent(context, activity);
		context.startActivity(intent);
		((Activity)context).overridePendingTransition(R.anim.left_in,
				R.anim.left_out);
	}

}
