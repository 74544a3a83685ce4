/*
 * Stand-in for the Umeng social SDK (com.umeng.socialize.controller.UMSocialService): the
 * share platforms (Sina Weibo, WeChat) can't be reached here, so a post goes nowhere. The
 * service keeps the content the app sets; postShare builds the record of what would be sent
 * (the WeChat or Moments content set with setShareMedia for that target, else the plain text
 * and image), keeps it for getLastPost(), and reports back as the SDK does: onStart at once,
 * then onComplete(platform, 200, entity) on the main looper.
 */
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMImage;

public class UMSocialService {

    /** The SDK's success code. */
    private static final int CODE_SUCCESS = 200;

    private static volatile SocializeEntity lastPost;

    private final String descriptor;
    private String shareContent;
    private UMImage shareImage;
    private BaseShareContent shareMedia;

    UMSocialService(String descriptor) {
        this.descriptor = descriptor;
    }

    public void setShareContent(String content) {
        shareContent = content;
    }

    public void setShareImage(UMImage image) {
        shareImage = image;
    }

    /** Content for the one target it is made for (WeiXinShareContent, CircleShareContent). */
    public void setShareMedia(BaseShareContent media) {
        shareMedia = media;
    }

    public void postShare(Context context, final SHARE_MEDIA platform,
            final SocializeListeners.SnsPostListener listener) {
        final SocializeEntity entity;
        if (shareMedia != null && shareMedia.getTargetPlatform() == platform) {
            entity = new SocializeEntity(descriptor, platform, shareMedia.getShareContent(), shareMedia.getTitle(),
                    shareMedia.getTargetUrl(), shareMedia.getShareImage());
        } else {
            entity = new SocializeEntity(descriptor, platform, shareContent, null, null, shareImage);
        }
        lastPost = entity;
        if (listener == null) {
            return;
        }
        listener.onStart();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, CODE_SUCCESS, entity);
            }
        });
    }

    /** What the last postShare of any service sent, or null before the first. */
    public static SocializeEntity getLastPost() {
        return lastPost;
    }
}
