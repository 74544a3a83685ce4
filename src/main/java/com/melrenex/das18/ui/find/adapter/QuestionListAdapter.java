/*
 * Binds question records, each a map of string fields, to rows of the show_institution_item
 * layout, reusing views through a QuestionViewHolder kept in each row's tag. Each getView call
 * reads the map at its position to fill the answerer's avatar and name, the content, the reply
 * count, a paid marker with an optional privacy mark, and a score. It then attaches a
 * QuestionClickListener to the displayed asker name. The items list and activity are
 * package-visible so that listener can read them.
 */
package com.melrenex.das18.ui.find.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.melrenex.das18.R;
import com.melrenex.das18.utils.RoundImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 全部咨询列表
 *
 */
public class QuestionListAdapter extends BaseAdapter {
	/**
	 * The constructor replaces this empty list and setItems swaps it again. getCount, getItem and
	 * getView all read whichever list is current.
	 */
	List<Map<String, String>> items = new ArrayList<Map<String, String>>();
	Activity activity = null;
	private BitmapUtils imageLoader;
	public QuestionListAdapter(Activity activity,
			List<Map<String, String>> items) {
		this.activity = activity;
		this.items = items;
		imageLoader = new BitmapUtils(activity);
		imageLoader.configDefaultLoadingImage(R.drawable.fail_icon);
		imageLoader.configDefaultLoadFailedImage(R.drawable.fail_icon);
	}

	/**
	 * Only the reference changes, so the caller must trigger a redraw, such as
	 * notifyDataSetChanged, for rows to reflect it.
	 */
	public void setItems(List<Map<String, String>> items){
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
		final QuestionViewHolder holder;
		if(convertView == null){
			holder = new QuestionViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.show_institution_item, null);
			holder.contentText = (TextView) convertView.findViewById(R.id.myaskquestion_txt);
			holder.nameText = (TextView) convertView.findViewById(R.id.name);
			holder.privacyMark = (ImageView) convertView.findViewById(R.id.new_square_item_mark);
			holder.replyCountText = (TextView) convertView.findViewById(R.id.number);
			holder.avatar = (RoundImageView) convertView.findViewById(R.id.img);
			holder.displayNameText = (TextView) convertView.findViewById(R.id.question_name);
			holder.payImage = (ImageView) convertView.findViewById(R.id.pay_img);
			holder.scoreText = (TextView) convertView.findViewById(R.id.pingfen_txt);
			convertView.setTag(holder);
		}else{
			holder = (QuestionViewHolder) convertView.getTag();
		}
		
		//回答者头像
		imageLoader.display(holder.avatar, items.get(position).get("answerer_head_icon"));
		holder.contentText.setText(items.get(position).get("content"));
		holder.nameText.setText(items.get(position).get("answerer_name"));
		// The reply count is the dialog_num value followed by the user_info_chat_num string
		// resource.
		holder.replyCountText.setText(items.get(position).get("dialog_num")+activity.getResources().getString(R.string.user_info_chat_num));
		//用户名字
		String anonymous = items.get(position).get("anonymous");
		String uname = items.get(position).get("name");
		// Only the exact value "true" replaces the name with 匿名用户, and any other or missing value
		// shows name.
		if(anonymous != null && anonymous.equals("true")){
			holder.displayNameText.setText("匿名用户");
		}else{
			holder.displayNameText.setText(uname);
		}
		//是否付费用户
		String is_pay = items.get(position).get("credits");
		// Credits count as present unless they are null, the literal "null" or empty. The privacy
		// mark is shown only inside this branch.
		if(is_pay != null && !is_pay.equals("null") && !is_pay.equals("")){
			holder.payImage.setVisibility(View.VISIBLE);
			String privacy = items.get(position).get("privacy");
			// Only "true" shows the privacy drawable. Otherwise the mark is hidden, so a recycled
			// row loses a previous mark.
			if(privacy.equals("true")){
				holder.privacyMark.setVisibility(View.VISIBLE);
				holder.privacyMark.setBackgroundResource(R.drawable.privacy);
			}else{
				holder.privacyMark.setVisibility(View.GONE);
			}
		}else{
			holder.payImage.setVisibility(View.GONE);
			holder.privacyMark.setVisibility(View.GONE);
		}
		
		//用户评分
		String num = items.get(position).get("score");
		// Only the literal "null" hides the score, and INVISIBLE keeps its space. A score of "4.5"
		// shows as "4.5分".
		if(num != null && num.equals("null")){
			holder.scoreText.setVisibility(View.INVISIBLE);
			holder.scoreText.setText("  ");
		}else{
			holder.scoreText.setVisibility(View.VISIBLE);
			holder.scoreText.setText(num + "分");
		}
		// A new listener is created on each bind so the click uses this row's current position,
		// replacing whatever listener a recycled row carried.
		holder.displayNameText.setOnClickListener(new QuestionClickListener(this,position));
		
		return convertView;
	}

}
