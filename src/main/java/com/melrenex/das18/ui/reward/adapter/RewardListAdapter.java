/*
 * Backs a chat list with a list of Order records and picks a layout for each row from the record's
 * name (a side or row-type code) and note ("gift" or "message"). getView inflates the row,
 * bindContent fills the avatar and nickname, and bindGiftInfo turns gift markers into images. For
 * rows with a state icon, getView drives a send state kept in version (0 unsent, 3 sending, 1
 * sent, 2 failed) and posts unsent text through sendTalk. SendMessageCallback then updates the
 * record and calls notifyDataSetChanged. The helper listener and callback classes reach back into
 * the package-private fields context, mode, longClickMenu and giftDialog.
 */
package com.melrenex.das18.ui.reward.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.lidroid.xutils.BitmapUtils;
import com.melrenex.das18.R;
import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.endpoints.ApiUrls;
import com.melrenex.das18.model.Order;
import com.melrenex.das18.net.NetCache;
import com.melrenex.das18.ui.reward.handle.EmojiHelper;
import com.melrenex.das18.ui.reward.handle.XunFeiChatActivity;
import com.melrenex.das18.ui.reward.popup.MenuPopup;
import com.melrenex.das18.ui.reward.popup.RewardGifPopup;
import com.melrenex.das18.utils.ProgressDialogHelper;
import com.melrenex.das18.utils.RoundImageView;
import com.melrenex.das18.utils.TimeUtils;
import com.melrenex.das18.utils.cache.CacheManager;

import java.util.ArrayList;

public class RewardListAdapter extends BaseAdapter{
	
	public static final String OVER_CHAT_ACTION = "OVER_CHAT";
	public static final String CANCEL_CHAT_ACTION = "CANCEL_CHAT";
	public static final String GIVE_GIFTS_ACTION = "give_gifts";//收到礼物
	public static final String START_WRITE_ACTION = "STARTWRITE";//开始输入
	public static final String END_WRITE_ACTION = "ENDWRITE";//结束输入
	
	/**
	 * Marker searched for inside message text; its presence sends a message to gift-image handling
	 * and keeps it from being posted.
	 */
	public static final String EMPTY_TEXT = "cofe_xdcg";
	public static final String EMPTY_MARK = "";
	public static final String EMPTY_SUFFIX = "";	

	public static final String TYPE_REPLY = "2";
	public static final String TYPE_TIP = "3";
	public static final String TYPE_NONE = "0";
	public static final String TYPE_SCORE_SHANG = "4";
	public static final String TYPE_TIME = "5";//时间
	public static final String TYPE_SCORE_PREFIX = "6_"; //询问方的分数单独画 剩下的数字就是type 分别是询问方的1和回答方的2
	public static final String TYPE_NOTICE = "7";//提示
	public static final String TYPE_OVER = "8";//结束
	public static final String CATEGORY_GIFT = "gift";
	public static final String TYPE_SINGLE_CHAR = "10";//只显示第一个文字
	public static final String TYPE_INFO = "11";//信息
	public static final String TYPE_HINT = "12";//提示 
	public static final String TYPE_ADDITIONAL = "13";//追问 	
	
	public static final int VIEW_TYPE_COUNT = 2;
	
	/**
	 * These codes are stored in Order.version; the failed state 2 has no constant and is set by
	 * SendMessageCallback.onFailure.
	 */
	public static final int STATE_UNSENT = 0;
	public static final int STATE_SENT = 1;
	public static final int STATE_SENDING = 3;
	
	Context context;
	private String avatarUrl;
	private String imageUrl;
	private Handler handler;
	private BitmapUtils bitmapUtils;
	private ArrayList<Order> messages;
	private String talkId;
	MenuPopup longClickMenu;
	/**
	 * Values "1" and "2" change avatar taps and anonymous rendering; in mode "2" the context is
	 * cast to XunFeiChatActivity.
	 */
	String mode = EMPTY_MARK;//打开的方式
	RewardGifPopup giftDialog;
	private String uid;
	/**
	 * Indexed by the gift position that EmojiHelper.setEmojiImage returns; giftMoney at the same
	 * index is saved per talk.
	 */
	protected String[] giftSendMsgs;//送出的礼物
	protected String[] giftMoney;//礼物现金
	
	public RewardListAdapter(ArrayList<Order> messages, Context context, 
			Handler handler, String talkId, String uid, String avatarUrl, String imageUrl, String mode){
		this.messages = messages;
		this.context = context;
		this.handler = handler;
		this.talkId = talkId;
		this.uid = uid;
		
		this.avatarUrl = avatarUrl;
		this.imageUrl = imageUrl;
		this.mode = mode;
		
		// Both the loading and the failed placeholder use fail_icon.
		bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadingImage(R.drawable.fail_icon);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.fail_icon);
		
		// Loaded once; both arrays need an entry for every gift index setEmojiImage can return, or
		// bindGiftInfo throws ArrayIndexOutOfBoundsException.
		giftSendMsgs = context.getResources().getStringArray(R.array.gifts_send_msg);
		giftMoney = context.getResources().getStringArray(R.array.gift_money);
	}
	
	@Override
	public int getCount() {
		// A null list reports zero rows, so getView is never asked for a row then.
		return messages != null ? messages.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return messages != null ? messages.get(position) : null;
		
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View converView, ViewGroup parent) {
		View view = null;
		final Order message = (Order) getItem(position);
		
		// A new holder is made on every call and is not attached to the view; every branch below
		// inflates a fresh layout.
		ViewHolder viewHolder = new ViewHolder();
		
		// Centered rows are chosen first by name code. For example, "8" shows the fixed ending
		// text and "12", "11", "5" and "7" show the record's amount text.
		if(message.getName().equals(TYPE_OVER)){//8是结束
			view = inflateCenterView(viewHolder, converView);
			viewHolder.contentText.setText(context.getString(R.string.reward_msg_over));
			view.setPadding(0, 0, 0, 20);
		}else if(message.getName().equals(TYPE_HINT)){//12只显示一条文字
			view = inflateCenterView(viewHolder, converView);
			viewHolder.contentText.setText(message.getAmount());
			view.setPadding(0, 0, 0, 20);
		}else if(message.getName().equals(TYPE_INFO)){
			view = inflateCenterView(viewHolder, converView);
			viewHolder.contentText.setText(message.getAmount());
			view.setPadding(0, 0, 0, 20);
		}else if(message.getName().equals(TYPE_SINGLE_CHAR)){//单个文字
			view = inflateCenterView(viewHolder, converView);
			// Only the text before the first "--ds--" is shown; "abc--ds--def" displays "abc".
			viewHolder.contentText.setText(message.getAmount().split("--ds--")[0]);
		}else if(message.getName().equals(TYPE_SCORE_SHANG)){
			view = inflateCenterView(viewHolder, converView);
			EmojiHelper.appendEmojiSpan(context, viewHolder.contentText, message.getAmount(), "msg_mark_shang");
		}else if(message.getName().equals(TYPE_TIME)){//时间
			view = inflateCenterView(viewHolder, converView);
			viewHolder.contentText.setText(message.getAmount());
		}else if(message.getName().equals(TYPE_SCORE_PREFIX+'1')){//6_1
			view = inflateScoreView(viewHolder, converView, message);
		}else if(message.getName().equals(TYPE_SCORE_PREFIX+'2')){//6_2
			view = inflateScoreView(viewHolder, converView, message);
		}else if(message.getName().equals(TYPE_NOTICE)){//7提示
			view = inflateCenterView(viewHolder, converView);
			viewHolder.contentText.setText(message.getAmount());
			// Notice rows get 50 bottom padding, compared with 20 for the over, hint and info
			// rows.
			view.setPadding(0, 0, 0, 50);
		}else{
			// Bubbles need note "gift" or "message" and name "1" (own, right side) or "2" (other
			// side, left). Any other combination shows the unsupported-format text and returns
			// early, skipping content, state and padding handling.
			if(message.getNote().equals(CATEGORY_GIFT) && message.getName().equals("1")){//1为右侧内容(自己)				
				view = inflateGiftRightView(viewHolder, converView);
			}else if(message.getNote().equals(CATEGORY_GIFT) && message.getName().equals("2")){
				view = inflateGiftLeftView(viewHolder, converView);
			}else if(message.getName().equals("1")  && message.getNote().equals("message")){				
				view = inflateRightView(viewHolder, converView);
			}else if(message.getName().equals("2")  && message.getNote().equals("message")){
				view = inflateLeftView(viewHolder, converView);
			}else{//不支持的消息格式
				view = inflateCenterView(viewHolder, converView);
				viewHolder.contentText.setText("您的当前版本不支持此类消息格式");
				return view;
			}
			
			bindContent(viewHolder, message);
			
			// Every row that reaches here has name "1" or "2", because all other names returned
			// above.
			if(message.getName().equals("1") || message.getName().equals("2")){//1为右侧内容(自己)
				
				// Gift and text layouts both provide rightImage, rightBackground and iconLayout,
				// so the same gift check runs for either.
				bindGiftInfo(message, viewHolder.contentText, viewHolder.rightImage, viewHolder.rightBackground, viewHolder.iconLayout);
				bindLongClick(viewHolder.stateIcon, viewHolder.contentText, message, viewHolder.longClickLayout);
			}else if(message.getName().equals("0")){
			}
			
			// Only inflateGiftRightView and inflateRightView set stateIcon, and the holder is
			// fresh on each call, so only own messages go through the send states.
			if(viewHolder.stateIcon != null){
				// An unsent record is marked sending and written back before posting. A later
				// getView for the same row then shows the loading animation instead of posting
				// again.
				if(message.getVersion() == STATE_UNSENT){
					message.setVersion(STATE_SENDING);
					messages.set(position, message);
					
					// Text holding the gift marker or GIVE_GIFTS_ACTION is never posted; it is
					// marked sent straight away and its icon hidden.
					if((message.getAmount().indexOf(EMPTY_TEXT) < 0 ) && (message.getAmount().indexOf(GIVE_GIFTS_ACTION) < 0)){
						sendTalk(viewHolder.stateIcon, message);
					}else{
						message.setVersion(STATE_SENT);
						viewHolder.stateIcon.setVisibility(View.GONE);
					}
				}else if(message.getVersion() == STATE_SENT){
					viewHolder.stateIcon.setVisibility(View.GONE);
				}else if(message.getVersion() == 2){
					viewHolder.stateIcon.setBackgroundResource(R.drawable.send_failed);
				}else if(message.getVersion() == STATE_SENDING){
					viewHolder.stateIcon.setBackgroundResource(R.drawable.img_loading);
					// The cast only works because img_loading must be an AnimationDrawable.
					AnimationDrawable sendDrawable = (AnimationDrawable) viewHolder.stateIcon.getBackground();
					sendDrawable.start();
				}
			}
			
			// The last row gets 10 bottom padding so it clears the list's bottom edge.
			if(position == getCount() - 1){
				view.setPadding(0, 0, 0, 10);
			}
		}
		
		return view;
	}
	
	/**
	 * 填充内容
	 * @param viewHolder
	 * @param message
	 */
	public void bindContent(ViewHolder viewHolder, Order message){
		// The own side ("1" and "6_1") shows imageUrl and links to the adapter's uid. The other
		// side ("2" and "6_2") shows avatarUrl.
		if(viewHolder.avatar != null){
			if(message.getName().equals("1")){
				bitmapUtils.display(viewHolder.avatar, imageUrl);
				bindAvatarClick(viewHolder.avatar, uid, message.getName());
			}else if(message.getName().equals("2")){//如果有头像链接就直接显示，否则用缓存


				// When avatarUrl is null or shorter than 10 characters, the cached value under
				// "other_img" + uid + reference replaces it in the field, so later rows reuse it.
				if(avatarUrl == null || avatarUrl.length() < 10){
					avatarUrl = CacheManager.getInstance().getString("other_img" + uid + message.getReference());
				}
				// In mode "2" with an anonymous chat, the avatar comes from the activity's
				// talkTime field and no click is bound. Otherwise a tap opens the card for the
				// user id held in the record's price.
				if(mode != null && mode.equals("2")
						&& (((XunFeiChatActivity)context).anonymous.equals("true"))){
					avatarUrl = (((XunFeiChatActivity)context).talkTime);
				}else{
					bindAvatarClick(viewHolder.avatar, message.getPrice(), message.getName());
				}
				bitmapUtils.display(viewHolder.avatar, avatarUrl);
				
			}else if(message.getName().equals("6_1")){
				bitmapUtils.display(viewHolder.avatar, imageUrl);
				bindAvatarClick(viewHolder.avatar, uid, message.getName());
			}else if(message.getName().equals("6_2")) {//如果有头像链接就直接显示，否则用缓存
				if(avatarUrl == null || avatarUrl.length() < 10){
					avatarUrl = CacheManager.getInstance().getString("other_img" + uid + message.getReference());
				}
				if(mode != null && mode.equals("2")
						&& (((XunFeiChatActivity)context).anonymous.equals("true"))){
					avatarUrl = (((XunFeiChatActivity)context).talkTime);
				}else{
					bindAvatarClick(viewHolder.avatar, message.getPrice(), message.getName());
				}
				bitmapUtils.display(viewHolder.avatar, avatarUrl);
			}
			
		}
		
		if(viewHolder.nameText != null){
			
			// The nickname comes from the record's type. Null, blank or the literal "null" become
			// EMPTY_MARK, and other-side names are also cleared in anonymous mode "2".
			String nicknode = message.getType();
			if(nicknode == null || nicknode.trim().equals("") || nicknode.trim().equals("null")){
				nicknode = EMPTY_MARK;
			}
			if(mode != null && mode.equals("2") 
					&& (((XunFeiChatActivity)context).anonymous.equals("true")) && message.getName().equals("2")){
				nicknode = EMPTY_MARK;
			}
			viewHolder.nameText.setText(nicknode+"");
		}
	}
	
	/**
	 * 设置点击头像跳转的事件
	 * @param linearLayout 需要绑定事件的头像
	 * @param namefor 查看的用户
	 * @param flag 哪个用户是问答者哪个是提问者的标识
	 */
	public void bindAvatarClick(ImageView linearLayout, String namefor, String flag){
		
			// Each call installs a new listener, replacing any earlier one on that avatar.
			linearLayout.setOnClickListener(new AvatarClickListener(this,namefor));
	}
	
	/**
	 * 灰色区域文字内容
	 * @param convertView
	 * @return
	 */
	public View inflateCenterView(ViewHolder viewHolder,View convertView) {
		// Inflates with a null parent and fills only contentText, so the holder's other fields
		// stay null and later null checks skip them.
		View view = LayoutInflater.from(context).inflate(R.layout.reward_list_midd, null);
		viewHolder.contentText = (TextView)view.findViewById(R.id.reward_list_msg);
		return view;
	}
	
	/**
	 * 灰色区域评分内容
	 * @param viewHolder
	 * @param convertView
	 * @param msg
	 * @return
	 */
	public View inflateScoreView(ViewHolder viewHolder,View convertView,Order msg) {
		View view = LayoutInflater.from(context).inflate(R.layout.reward_list_srore_left, null);
		RatingBar ratingSocre = (RatingBar) view.findViewById(R.id.reward_list_score_left_ratingbarid);
		// The record's code must be an integer string, or parseInt throws NumberFormatException;
		// the same code fills both the rating progress and the score text.
		ratingSocre.setProgress(Integer.parseInt(msg.getCode()));
		
		viewHolder.contentText = (TextView)view.findViewById(R.id.reward_list_msg);
		viewHolder.contentText.setText(msg.getAmount());
		
		viewHolder.scoreText = (TextView)view.findViewById(R.id.reward_list_left_score_num);
		// Both score sides use the same layout; the name ("6_1" or "6_2") decides the avatar
		// source in bindContent.
		viewHolder.avatar = (RoundImageView)view.findViewById(R.id.reward_list_head);
		viewHolder.scoreText.setText(msg.getCode()+"");
		bindContent(viewHolder, msg);
		return view;
	}
	
	/**
	 * 右侧礼物布局
	 * @param viewHolder
	 * @param convertView
	 * @return
	 */
	public View inflateGiftRightView(ViewHolder viewHolder, View convertView){
		// The right gift layout sets stateIcon but not nameText or longClickLayout.
		View view = LayoutInflater.from(context).inflate(R.layout.reward_gitfs_list_right, null);		
		viewHolder.avatar = (RoundImageView)view.findViewById(R.id.reward_list_head);
		viewHolder.contentText = (TextView)view.findViewById(R.id.reward_list_msg);
		viewHolder.stateIcon = (ImageView)view.findViewById(R.id.reward_list_state);
		viewHolder.rightImage = (ImageView)view.findViewById(R.id.reward_list_right_img);
		viewHolder.rightBackground = (ImageView)view.findViewById(R.id.reward_list_right_bg);
		viewHolder.iconLayout = (RelativeLayout)view.findViewById(R.id.reward_list_right_icon_layout);
		viewHolder.dialogueLayout = (LinearLayout)view.findViewById(R.id.reward_list_right_dialogue);
		return view;
	}
	
	/**
	 * 左侧礼物布局
	 * @param viewHolder
	 * @param convertView
	 * @return
	 */
	public View inflateGiftLeftView(ViewHolder viewHolder, View convertView){
		// The left gift layout sets nameText but has no stateIcon, so it never enters the send
		// states.
		View view = LayoutInflater.from(context).inflate(R.layout.reward_gitfs_list_left, null);		
		viewHolder.avatar = (RoundImageView)view.findViewById(R.id.reward_list_head);
		viewHolder.contentText = (TextView)view.findViewById(R.id.reward_list_msg);
		viewHolder.rightImage = (ImageView)view.findViewById(R.id.reward_list_right_img);
		viewHolder.rightBackground = (ImageView)view.findViewById(R.id.reward_list_right_bg);
		viewHolder.iconLayout = (RelativeLayout)view.findViewById(R.id.reward_list_right_icon_layout);
		viewHolder.dialogueLayout = (LinearLayout)view.findViewById(R.id.reward_list_right_dialogue);
		viewHolder.nameText = (TextView)view.findViewById(R.id.reward_list_name);
		return view;
	}
	
	/**
	 * 左侧布局
	 * @param viewHolder
	 * @param convertView
	 * @return
	 */
	public View inflateLeftView(ViewHolder viewHolder, View convertView) {
		// Like the right layout but without stateIcon, so other-side messages are never posted or
		// animated.
		View view = LayoutInflater.from(context).inflate(R.layout.reward_list_left, null);
		
		viewHolder.avatar = (RoundImageView)view.findViewById(R.id.reward_list_head);
		viewHolder.contentText = (TextView)view.findViewById(R.id.reward_list_msg);
		viewHolder.rightImage = (ImageView)view.findViewById(R.id.reward_list_right_img);// 图片替代文字
		viewHolder.rightBackground = (ImageView)view.findViewById(R.id.reward_list_right_bg); //背景包括 文字、图片的背景
		viewHolder.iconLayout = (RelativeLayout)view.findViewById(R.id.reward_list_right_icon_layout);//图片布局
		viewHolder.dialogueLayout = (LinearLayout)view.findViewById(R.id.reward_list_right_dialogue);
		viewHolder.nameText = (TextView)view.findViewById(R.id.reward_list_name);
		viewHolder.longClickLayout = (LinearLayout)view.findViewById(R.id.reward_long_click);
		return view;
	}
	
	/**
	 * 右侧布局
	 * @param viewHolder
	 * @param convertView
	 * @return
	 */
	public View inflateRightView(ViewHolder viewHolder,View convertView){
		// The only non-gift layout that sets stateIcon, which makes own text messages eligible for
		// sendTalk.
		View view = LayoutInflater.from(context).inflate(R.layout.reward_list_right,null);
		
		viewHolder.avatar = (RoundImageView)view.findViewById(R.id.reward_list_head);
		viewHolder.contentText = (TextView)view.findViewById(R.id.reward_list_msg);
		viewHolder.stateIcon = (ImageView)view.findViewById(R.id.reward_list_state);
		
		viewHolder.rightImage = (ImageView)view.findViewById(R.id.reward_list_right_img);//  图片替代文字
		viewHolder.rightBackground = (ImageView)view.findViewById(R.id.reward_list_right_bg);
		
		viewHolder.iconLayout = (RelativeLayout)view.findViewById(R.id.reward_list_right_icon_layout);//图片布局
		
		viewHolder.dialogueLayout = (LinearLayout)view.findViewById(R.id.reward_list_right_dialogue);
		
		viewHolder.nameText = (TextView)view.findViewById(R.id.reward_list_name);
		viewHolder.longClickLayout = (LinearLayout)view.findViewById(R.id.reward_long_click);
		
		return view;

	}
	
	/**
	 * 判断礼物作为显示
	 * @param textViewContent
	 * @param imageRight
	 * @param rightBg
	 * @param rightIcon
	 * @param msg
	 */
	private void bindGiftInfo(Order msg, TextView textViewContent, ImageView imageRight, ImageView rightBg, RelativeLayout rightIcon){
		// When the text contains the marker, EmojiHelper.setEmojiImage shows the gift image and
		// returns its index, otherwise the index stays -1. A valid index binds the gift popup,
		// shows that gift's sent text and stores its cash value under REWARD_GIVE_GIFTS_PREFIX +
		// talkId.
		String content = msg.getAmount();
		if(content != null){
			 int position = -1;
			 if(content.indexOf(EMPTY_TEXT) > -1){
				 position = EmojiHelper.setEmojiImage(context, msg, imageRight, rightBg);
			 } 	
			 if(position > -1){
				 imageRight.setOnClickListener(new GiftDialogClickListener(this,position));//给礼物绑定点击事件
				 textViewContent.setText(giftSendMsgs[position]);	
				 UserPrefs.saveString(context, UserPrefs.REWARD_GIVE_GIFTS_PREFIX+talkId, giftMoney[position]);				
			 } else{			 
				// Without a gift index, every marker occurrence in the text becomes ", " and the
				// image layout is hidden.
				textViewContent.setText(content.replace(EMPTY_TEXT, ", ").replace(EMPTY_TEXT, ". "));
				rightIcon.setVisibility(View.GONE);
			}
		}
	}
	
	
	private void bindLongClick(ImageView stateIcon, TextView textViewContent, Order msg, LinearLayout longClickLayout){
		// The listener sits on the text view but anchors its menu to longClickLayout.
		textViewContent.setOnLongClickListener(new MessageLongClickListener(this,msg, longClickLayout, stateIcon));
	}
	
	
	/**
	 * Posts the text to questionCommentsUrl + reference + "/talks.json", with the stored private
	 * token and a receiver id in the query. The receiver id is read from preferences under
	 * ANSWER_ID_PREFIX + uid + reference. For reference "42" the path ends in
	 * "42/talks.json?private_token=...&receiver_id=...".
	 */
	void sendTalk(ImageView stateIcon,Order message){
		stateIcon.setBackgroundResource(R.drawable.img_loading);
		String authcode = "private_token="+UserPrefs.getString(context, 
				"name_login_private_token");
		
		
		AnimationDrawable sendDrawable = (AnimationDrawable) stateIcon.getBackground();
		sendDrawable.start();
		
		NetCache cachedHttpClient = new NetCache();
		String toId = UserPrefs.getString(context, 
				UserPrefs.ANSWER_ID_PREFIX+uid + message.getReference());
		
		RequestParams params = new RequestParams();
		params.put("content", message.getAmount());
		
		cachedHttpClient.postRequest(ApiUrls.questionCommentsUrl+
				message.getReference()+"/talks.json?"+authcode +"&receiver_id="+toId, 
				params, new SendMessageCallback(this,stateIcon, message));
	
	}

	public void setMode(String mode2) {
		this.mode = mode2;
	}
	
	@Override
	public void notifyDataSetInvalidated() {
		// With a null list nothing happens, not even the base notification; otherwise time rows
		// are inserted before observers are told to rebuild.
		if(messages != null){
			insertTimeStamps();
			super.notifyDataSetInvalidated();
		}
	}
	
	// 设置对方的头像链接
	public void setAvatarUrl(String avatarUrl2) {
		avatarUrl = avatarUrl2;
	}

	/**
	 * 在每页数据里插入时间戳
	 */
	public void insertTimeStamps() {
		// With fewer than two records there is nothing to separate.
		if (messages == null || messages.size() < 2) {
			return;
		}
		// Compares each record's unit (a time string) with the one before it. When
		// TimeUtils.isExpired reports a large enough gap, a TYPE_TIME row with the later record's
		// relative time is inserted before that record.
		for(int i = 1; i < messages.size(); i++){
			// An existing time row at this position is removed first, and the record after it
			// takes its place for the comparison.
			if(messages.get(i).getName() != null && messages.get(i).getName().equals(TYPE_TIME)){
				messages.remove(i);
			}
			final Order currentMessage = messages.get(i);
			final Order previousMessage = messages.get(i - 1);
			
			// Records without a unit on either side are skipped.
			if(currentMessage.getUnit() == null ||previousMessage.getUnit() == null){
				continue;
			}
			if(TimeUtils.isExpired(previousMessage.getUnit(),currentMessage.getUnit())){
				Order timeStampMessage = new Order();
				timeStampMessage.setName(TYPE_TIME);
				timeStampMessage.setAmount(TimeUtils.formatRelativeTime(TimeUtils.normalizeIsoTime(currentMessage.getUnit())));
				messages.add(i, timeStampMessage);
				// The inserted row pushes the current record to i + 1. This extra step plus the
				// loop's own increment makes the next pass compare the following record with the
				// current one.
				i++;
				continue;
			}
		}
	}

	/**
	 * Holds one row's views. Only the fields the chosen layout defines are set and the rest stay
	 * null; the null checks in getView and bindContent depend on that.
	 */
	static class ViewHolder{
		RoundImageView avatar;//头像
		TextView contentText;//内容
		ImageView stateIcon;//状态图标
		ImageView extraImage;//扩展图片
		
		ImageView rightImage;//右侧图片
		ImageView rightBackground;//右侧图片背景
		LinearLayout dialogueLayout;//对话布局
		LinearLayout longClickLayout;//长按层
		TextView nameText;//人名
		TextView scoreText;//评分
		
		RelativeLayout iconLayout;//右侧图片布局
		
	}

	public void dismissGiftDialog() {
		// Dismisses the long-press menu, not the gift popup, and the field keeps its reference.
		if(longClickMenu != null)
			longClickMenu.dismiss();
	}
	
	void recallMessage(Order msg)
	{
		// Shows the shared progress dialog, which AddGiftCallback dismisses on either outcome,
		// then posts the text with the user's private token to quickRepliesListUrl.
		ProgressDialogHelper.getInstance().showProgress(context, "...");
		NetCache cachedHttpClient = new NetCache();
		RequestParams params = new RequestParams();
		params.put("private_token", UserPrefs.getUserInfo(context, UserPrefs.USER_INFO_KEY).getPrivateToken()); 
		params.put("content", msg.getAmount());
		cachedHttpClient.postRequest(ApiUrls.quickRepliesListUrl, params, new AddGiftCallback(this));
		
	}

	/**
	 * The context must be an Activity for the cast below; the left_in and left_out animations
	 * apply to the activity just started.
	 */
	protected void startActivityWithTransition(Class tofClass, Intent bigIntent) {
		bigIntent.setClass(context, tofClass);
		context.startActivity(bigIntent);
		((Activity)context).overridePendingTransition(R.anim.left_in,
				R.anim.left_out);
	}
}
