/*
 * Receives WeChat friend share results from shareToWeixin. onComplete builds a status text from
 * the platform name plus a success suffix for code 200, or a failure suffix for any other code.
 */
package com.melrenex.das18.utils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class WeixinShareResultListener implements SocializeListeners.SnsPostListener{

	@Override
	public void onStart() {
			
		}

	@Override
	public void onComplete(SHARE_MEDIA platform, int eCode,SocializeEntity entity) {
		String showText=platform.toString();
			if(eCode==200){
				showText+="平台分享成功";
			}else{
				showText+="平台分享失败";
			}
			
		}
}
