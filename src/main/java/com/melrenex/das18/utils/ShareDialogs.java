/*
 * Builds the app's pop-up dialogs and sends WeChat shares through the Umeng social SDK. Each
 * custom dialog is kept in a static field, and the latest context in the static context field. The
 * listener classes for these dialogs dismiss them and post shares through those fields rather than
 * through references they hold. Button results go back to the caller through
 * ConfirmCallback.onResult. showConfirmDialog shows its dialog itself; the other show methods only
 * build and return theirs, so the caller must call show() on the result.
 */
package com.melrenex.das18.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.melrenex.das18.R;
import com.melrenex.das18.endpoints.ApiUrls;

public class ShareDialogs {
	/**
	 * Each field holds the most recent dialog of its kind. Calling the matching show method again
	 * replaces it, and the listeners then dismiss the newer one.
	 */
	public static Dialog shareDialog;
	public static Dialog newUserTaskDialog;
	public static Dialog lunchDialog;
	public static Dialog exitDialog;
	/**
	 * Set by every show method except showConfirmDialog. The share listeners and both shareTo
	 * methods read it, so it must be set before they run.
	 */
	static Context context;
	/**
	 * OK-type buttons send true and cancel-type buttons send false; the new-user-task dialog sends
	 * only true.
	 */
	public static interface ConfirmCallback{
	    public void onResult(boolean res);
	}
	/**
	 * Uses the system AlertDialog with OK and Cancel buttons labelled 确定 and 取消. Unlike the other
	 * methods, it shows the dialog at once and returns nothing.
	 */
	public static void showConfirmDialog(Activity activity,String title,String content,final ConfirmCallback callback){
		AlertDialog.Builder dialog=new AlertDialog.Builder(activity);
		dialog.setMessage(content);
		dialog.setTitle(title);
		dialog.setPositiveButton("确定", new ConfirmOkListener(callback));
		dialog.setNegativeButton("取消", new ConfirmCancelListener(callback));
		dialog.create().show();
	}
	
	
	/**
	 * The context must be an Activity, because its window manager is read through a cast. title,
	 * cancel and ok only set texts; the clickable parts are the surrounding layouts.
	 */
	public static Dialog showExitDialog(	Context context_,
									final ConfirmCallback callback,
									String title,
									String cancel,
									String ok)
	{
		context=context_;
			View view= LayoutInflater.from(context).inflate(R.layout.exit_dialog, null);
			exitDialog= new Dialog(context,R.style.dialog);
			exitDialog.setContentView(view,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
			exitDialog.getWindow().setGravity(Gravity.CENTER);
			Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
			WindowManager.LayoutParams p = exitDialog.getWindow().getAttributes();  //获取对话框当前的参数值
			// The dialog is 100 pixels narrower than the display, so it is 620 px wide on a 720 px
			// screen.
			p.width=(int)(display.getWidth()-100);
			exitDialog.getWindow().setAttributes(p);    //设置生效
			//两个按钮，弹接口，然后传入文本，事件由活动传递回调进行处理onResult(boolean res)
			TextView exit_dialog_text=(TextView) view.findViewById(R.id.title_txt);
			exit_dialog_text.setText(title);
			TextView cancel_btn_text=(TextView) view.findViewById(R.id.cancle);
			cancel_btn_text.setText(cancel);
			
			TextView ok_btn_text=(TextView) view.findViewById(R.id.ok);
			ok_btn_text.setText(ok);
			LinearLayout cancle_btn=(LinearLayout) view.findViewById(R.id.exit_dialog_cancel);
			cancle_btn.setOnClickListener(new ExitCancelListener(callback));
			
			LinearLayout ok_btn=(LinearLayout) view.findViewById(R.id.exit_dialog_ok);//确定
			ok_btn.setOnClickListener(new ExitOkListener(callback));
			return exitDialog;
		
	}
	
	/**
	 * Builds the lunch booking confirmation with the same Activity requirement and width rule as
	 * the exit dialog. It adds a notice that cancelling after booking costs a 20% penalty paid to
	 * the other party.
	 */
	public static Dialog showLunchDialog(Context context_, final ConfirmCallback callback,String price){
		context=context_;
		LayoutInflater inflater_lunch=LayoutInflater.from(context);
		View view=inflater_lunch.inflate(R.layout.dialog_lunch, null);
		lunchDialog=new Dialog(context, R.style.dialog);
		lunchDialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));	
		lunchDialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER);
		Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams p = lunchDialog.getWindow().getAttributes();  //获取对话框当前的参数值
		p.width=(int)(display.getWidth()-100);
		lunchDialog.getWindow().setAttributes(p);
		TextView close_text=(TextView) view.findViewById(R.id.title_content);
		// price must contain a '.', and the part before the first one must parse as an int; the
		// fraction is dropped. Example: "50.00" gives 50, and 50*0.2 becomes the string "10.0"
		// passed to AppUtils.formatDecimal.
		String p_=price.substring(0, price.indexOf("."));
		int pn=Integer.parseInt(p_);
		close_text.setText("如预定后取消该午餐,将扣除20%的违约金("+AppUtils.formatDecimal(pn*0.2+"")+"元)补偿给对方");
		close_text.setVisibility(View.VISIBLE);
		LinearLayout cancleButton=(LinearLayout)view.findViewById(R.id.dialog_cancel);//取消
		cancleButton.setOnClickListener(new LunchCancelListener(callback));
		LinearLayout okButton=(LinearLayout) view.findViewById(R.id.dialog_ok);//确定
		okButton.setOnClickListener(new LunchOkListener(callback));
		return lunchDialog;
	}
	
	/**
	 * Builds a translucent overlay sized to the whole display. Tapping the backdrop or the close
	 * button dismisses it with no callback; only the question button reports true.
	 */
	public static Dialog showNewUserTaskDialog(Context context_,final ConfirmCallback callback){
		context=context_;
		LayoutInflater inflater=LayoutInflater.from(context);
		View view=inflater.inflate(R.layout.new_user_task_layout, null);
		newUserTaskDialog=new Dialog(context, R.style.dialog_transparent_new);
		newUserTaskDialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));	
		newUserTaskDialog.getWindow().setGravity(Gravity.FILL);
		Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams p = newUserTaskDialog.getWindow().getAttributes();  //获取对话框当前的参数值
		p.width=(int)(display.getWidth());
		p.height=(int)(display.getHeight());
		newUserTaskDialog.getWindow().setAttributes(p);
		// Alpha 70 of 255 keeps the backdrop mostly see-through; the layout's root must have a
		// background drawable for this call.
		view.getBackground().setAlpha(70);
		LinearLayout question_btn=(LinearLayout) view.findViewById(R.id.renwu_question);//任务说明
		question_btn.setOnClickListener(new NewUserTaskQuestionListener(callback));
		
		ImageButton ok_btn=(ImageButton) view.findViewById(R.id.renwu_close);
		ok_btn.setOnClickListener(new NewUserTaskCloseListener());
		// Set on the root view, so taps that reach it outside the buttons close the dialog.
		view.setOnClickListener(new NewUserTaskDismissListener());
		return newUserTaskDialog;
	}
	
	/**
	 * Builds a full-width share sheet anchored to the bottom, with its own window animation. The
	 * WeChat targets get the plain text, the image URL and the link. Sina gets the bitmap and the
	 * text with the invitation phrase and link appended.
	 */
	public static Dialog showShareDialog(Context context_,
											Bitmap imgbitmap,
											String text,String url,final String imgurl)
 {
		context=context_;
		
		// Keeps the caller's text before the phrase and link are added; only the WeChat listeners
		// use it.
		final String text_onlyurl=text;
		
		// Example: text "Hi" and url "u" become "Hi", two spaces, the invitation phrase, two
		// spaces and "u", which is what Sina posts.
		text=text+"  邀请你加入答赏  "+	url;
		
		View view=LayoutInflater.from(context).inflate(R.layout.new_share_dialog, null);
		
		shareDialog= new Dialog(context,R.style.dialog);
		shareDialog.setContentView(view,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
		Window dialogWindow=shareDialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setWindowAnimations(R.style.dialog_out_style);
		
		Display display = ((Activity) context).getWindowManager().getDefaultDisplay();

		WindowManager.LayoutParams p = shareDialog.getWindow().getAttributes();  //获取对话框当前的参数值
		p.width=(int)(display.getWidth());
		shareDialog.getWindow().setAttributes(p);    //设置生效
		
		ImageView ll_wechat_img=(ImageView) view.findViewById(R.id.weixin_chat);
		
		// The third argument, named title inside the listener, is the link, and it ends up as the
		// WeChat target URL.
		ll_wechat_img.setOnClickListener(new WeixinChatShareListener(text_onlyurl,imgurl,url));
		
		ImageView ll_sina=(ImageView) view.findViewById(R.id.sina);
		ll_sina.setOnClickListener(new SinaShareListener(text,imgbitmap));
		
		ImageView ll_qq_zone=(ImageView) view.findViewById(R.id.qq_zone);
		ll_qq_zone.setOnClickListener(new QqZoneShareListener());
		
		ImageView ll_wechat_circle=(ImageView) view.findViewById(R.id.weixin_circle);
		
		ll_wechat_circle.setOnClickListener(new WeixinCircleShareListener(text_onlyurl,imgurl,url));
		
		Button cancle_btn=(Button) view.findViewById(R.id.cancle_btn);
		
		cancle_btn.setOnClickListener(new ShareCancelButtonListener());
		return shareDialog;
	}
	
	
	/**
	 * Result listener shared by Sina posts; its callbacks do nothing.
	 */
	static SocializeListeners.SnsPostListener shareListener=new DefaultShareListener();
	
	
	/**
	 * Registers the WeChat handler with the app id and secret from ApiUrls on each call, then
	 * posts a share to a friend. text becomes the message and url the link target, and image is
	 * loaded through UMImage as a URL string.
	 */
	public static void shareToWeixin(Context context,String text, String image,String url){
		//设置微信(好友/朋友圈 平台的id)
		UMWXHandler wxHandler=new UMWXHandler(context, ApiUrls.wechatAppId, ApiUrls.wechatAppSecret);
		wxHandler.addToSocialSDK();
		
		//设置微信好友分享的内容
		WeiXinShareContent circleMedia=new WeiXinShareContent();
		circleMedia.setShareContent(text);
		circleMedia.setTargetUrl(url);
		// Uses the static context set by a show method rather than the context argument, so one of
		// those methods must have run first.
		circleMedia.setShareImage(new UMImage(ShareDialogs.context,image));
		
		//添加微信好友的内容
		
		UMSocialService mController=UMServiceFactory.getUMSocialService(ApiUrls.sharePackage);
		mController.setShareMedia(circleMedia);
		mController.postShare(context, SHARE_MEDIA.WEIXIN, new WeixinShareResultListener());
	}
	
	/**
	 * Follows the same flow as shareToWeixin but targets WeChat Moments: setToCircle(true) points
	 * the handler at Moments, and the text also serves as the title.
	 */
	public static void shareToWeixinCircle(Context context,String text, String image,String url){
		//设置微信朋友圈的response
		UMWXHandler wxCircleHandler=new UMWXHandler(context,ApiUrls.wechatAppId,ApiUrls.wechatAppSecret);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
		
		//设置微信朋友圈分享内容
		CircleShareContent circleMedia=new CircleShareContent();
		circleMedia.setShareContent(text);
		//设置title
		circleMedia.setTitle(text);
		circleMedia.setTargetUrl(url);
		circleMedia.setShareImage(new UMImage(ShareDialogs.context,image));
		
		UMSocialService mController=UMServiceFactory.getUMSocialService(ApiUrls.sharePackage);
		mController.setShareMedia(circleMedia);
		// Results go to WeixinCircleShareResultListener.
		mController.postShare(context, SHARE_MEDIA.WEIXIN_CIRCLE, new WeixinCircleShareResultListener());
	}
}
