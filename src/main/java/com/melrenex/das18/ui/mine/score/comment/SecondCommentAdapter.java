/*
 * Fills a list view with comment entries, one map of string fields per row, using the
 * secd_comment_adapter layout. getView inflates a row only when no recycled view is offered,
 * stores a SecondCommentHolder in the view's tag, and binds the date, score, rating, comment,
 * question text and avatar from the map at that position. On each bind it attaches a
 * SecondCommentOpenListener to the row body and a SecondCommentAvatarListener to the avatar. Both
 * listeners read items and activity from this adapter when clicked. Unlike ReceiveCommentAdapter,
 * its avatar listener does no anonymous check.
 */
package com.melrenex.das18.ui.mine.score.comment;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.melrenex.das18.R;
import com.melrenex.das18.utils.RoundImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SecondCommentAdapter extends BaseAdapter {
	
	/**
	 * The constructor replaces this empty list. The listeners look rows up in whatever list is
	 * current when they are clicked.
	 */
	List<Map<String, String>> items= new ArrayList<Map<String, String>>();
	Activity activity=null;
	private BitmapUtils bitmapUtils;
	public SecondCommentAdapter(Activity activity,List<Map<String, String>> items) {
		super();
		this.activity=activity;
		this.items=items;
		// The fail_icon drawable is used both as the placeholder while an avatar loads and as the
		// image when the load fails.
		bitmapUtils=new BitmapUtils(activity);
		bitmapUtils.configDefaultLoadingImage(R.drawable.fail_icon);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.fail_icon);
	}
	
	/**
	 * Replaces only the reference; the rows change on screen once notifyDataSetChanged is called.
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		SecondCommentHolder viewHolder = null;  
		// Inflation and view lookup happen once per new row; a recycled row gets its holder back
		// from the tag.
		if (convertView == null) {  
		    viewHolder = new SecondCommentHolder();   
		    convertView = LayoutInflater.from(activity).inflate(R.layout.secd_comment_adapter, null);
		    viewHolder.dateTimeText=(TextView)convertView.findViewById(R.id.date_time_txt);
		    viewHolder.scoreText=(TextView)convertView.findViewById(R.id.score_txt);
		    viewHolder.commentText=(TextView)convertView.findViewById(R.id.score_comment);
		    viewHolder.avatarImage=(RoundImageView) convertView.findViewById(R.id.imageView);
		    viewHolder.questionText=(TextView)convertView.findViewById(R.id.question_txt);
		    viewHolder.ratingBar=(RatingBar)convertView.findViewById(R.id.reward_list_score);
		    viewHolder.clickLayout=(RelativeLayout)convertView.findViewById(R.id.click_lay);
		    viewHolder.payImage=(ImageView)convertView.findViewById(R.id.pay_img);
		    convertView.setTag(viewHolder);
		} else {  
		    viewHolder = (SecondCommentHolder) convertView.getTag();
		} 
		
		bitmapUtils.display(viewHolder.avatarImage,items.get(position).get("user_img"));
		viewHolder.dateTimeText.setText(items.get(position).get("created_at"));
		// For example, score "5" is displayed as "5分". Integer.parseInt below uses the same value,
		// so an absent or non-numeric score throws NumberFormatException.
		viewHolder.scoreText.setText(items.get(position).get("score")+"分");
		viewHolder.commentText.setText(items.get(position).get("question_description"));
		viewHolder.questionText.setText(this.activity.getResources().getString(R.string.question)+":"+items.get(position).get("q_content"));
		viewHolder.ratingBar.setProgress(Integer.parseInt(items.get(position).get("score")));
		String questionCredit=items.get(position).get("question_credits");
        // Only the exact string "null" hides the pay icon; an absent key yields Java null and the
        // icon stays visible.
        if(questionCredit!=null&&questionCredit.equals("null")){
        	viewHolder.payImage.setVisibility(View.GONE);
        }else{
        	viewHolder.payImage.setVisibility(View.VISIBLE);
        }
		
		// Listeners are rebuilt on each bind so that a recycled row's clicks use its current
		// position.
		viewHolder.clickLayout.setOnClickListener(new SecondCommentOpenListener(this, position));
		viewHolder.avatarImage.setOnClickListener(new SecondCommentAvatarListener(this, position));
		return convertView;
	}
	
	
	
}
