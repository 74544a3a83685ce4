/*
 * Click handler for the WeChat Moments icon. It closes the share sheet, adds the invitation line
 * and passes the text to ShareDialogs.shareToWeixinCircle.
 */
package com.melrenex.das18.utils;

import android.view.View;

class WeixinCircleShareListener implements View.OnClickListener{
	private final String text;
	private final String imgurl;
	private final String title;
	
	WeixinCircleShareListener(String text,String imgurl,String title){
	this.text=text;
	this.title=title;
	this.imgurl=imgurl;
	
	}
	
	@Override
	public void onClick(View view) {
		ShareDialogs.shareDialog.dismiss();
		
		// Every '|' becomes a newline, so "A|B" yields A, B and the invitation phrase on separate
		// lines.
		String format_text=(text+"|邀请你加入答赏").replace("|", "\n");
		
		ShareDialogs.shareToWeixinCircle(ShareDialogs.context, format_text,imgurl,title);	
	}
	
}
