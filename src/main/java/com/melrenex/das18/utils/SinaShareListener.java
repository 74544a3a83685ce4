/*
 * Closes ShareDialogs.shareDialog, then posts the share sheet's text and bitmap to Sina Weibo
 * through the Umeng social service.
 */
package com.melrenex.das18.utils;

import android.graphics.Bitmap;
import android.view.View;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.melrenex.das18.endpoints.ApiUrls;

class SinaShareListener implements View.OnClickListener{

	private final String text;
	private final Bitmap image;

	SinaShareListener(String text,Bitmap image){
		this.text=text;
		this.image=image;
	}
	@Override
	public void onClick(View view) {
		ShareDialogs.shareDialog.dismiss();
		//config sina分享
		UMSocialService sina_controller= UMServiceFactory.getUMSocialService(ApiUrls.sharePackage);
				UMSocialService   mController= sina_controller;
				mController.setShareContent(text);
				mController.setShareImage(new UMImage(ShareDialogs.context,image));
				
				// Content and image are set on the service before postShare; the image wraps the
				// bitmap using the static context from showShareDialog. Results go to
				// ShareDialogs.shareListener.
				mController.postShare(ShareDialogs.context, SHARE_MEDIA.SINA,ShareDialogs.shareListener);
	}

}
