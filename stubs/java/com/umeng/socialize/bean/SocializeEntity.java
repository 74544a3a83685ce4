/*
 * Stand-in for the Umeng social SDK (com.umeng.socialize.bean.SocializeEntity): here it is
 * the record of one post: the target and the text, title, link and image that were sent.
 * UMSocialService hands it to the listener's onComplete and keeps the last one.
 */
package com.umeng.socialize.bean;

import com.umeng.socialize.media.UMImage;

public class SocializeEntity {

    private final String descriptor;
    private final SHARE_MEDIA platform;
    private final String shareContent;
    private final String title;
    private final String targetUrl;
    private final UMImage shareImage;

    public SocializeEntity(String descriptor, SHARE_MEDIA platform, String shareContent, String title,
            String targetUrl, UMImage shareImage) {
        this.descriptor = descriptor;
        this.platform = platform;
        this.shareContent = shareContent;
        this.title = title;
        this.targetUrl = targetUrl;
        this.shareImage = shareImage;
    }

    /** The descriptor the service was got with (UMServiceFactory.getUMSocialService). */
    public String getDescriptor() {
        return descriptor;
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public String getShareContent() {
        return shareContent;
    }

    /** Null when none was set. */
    public String getTitle() {
        return title;
    }

    /** Null when none was set. */
    public String getTargetUrl() {
        return targetUrl;
    }

    /** Null when none was set. */
    public UMImage getShareImage() {
        return shareImage;
    }
}
