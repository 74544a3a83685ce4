/*
 * Share-result listener whose start and completion callbacks both do nothing; ShareDialogs keeps
 * one in shareListener, and SinaShareListener passes it when posting.
 */
package com.melrenex.das18.utils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class DefaultShareListener implements SocializeListeners.SnsPostListener {
 
		@Override
		public void onStart() {
			
		}
		
		@Override
		public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {

		}

	}
