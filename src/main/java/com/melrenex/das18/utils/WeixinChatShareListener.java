/*
 * Click handler for the WeChat friend icon. It closes the share sheet, adds the invitation line
 * and passes the text to ShareDialogs.shareToWeixin.
 */
package com.melrenex.das18.utils;

import android.view.View;

class WeixinChatShareListener implements View.OnClickListener{
	
	private final String text;
	private final String imgurl;
	private final String title;

	WeixinChatShareListener(String text,String imgurl,String title){
		this.text=text;
		this.imgurl=imgurl;
		this.title=title;
	}
	
	@Override
	public void onClick(View view) {
		ShareDialogs.shareDialog.dismiss();
		
		// Every '|' becomes a line break, including any in the caller's text: "Hi|there" turns
		// into Hi, there and the invitation phrase on three lines.
		String format_text=(text+"|邀请你加入答赏").replace("|", "\n");
		ShareDialogs.shareToWeixin(ShareDialogs.context, format_text,imgurl,title);	
	}

}
