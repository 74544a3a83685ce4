/*
 * Stand-in for the Umeng social SDK (com.umeng.socialize.weixin.controller.UMWXHandler): the
 * WeChat platform handler made from the app id and secret. No WeChat client can be reached
 * here, so there is nothing to set up or register: its calls are accepted and dropped, and
 * UMSocialService.postShare serves WEIXIN and WEIXIN_CIRCLE without it.
 */
package com.umeng.socialize.weixin.controller;

import android.content.Context;

public class UMWXHandler {

    public UMWXHandler(Context context, String appId, String appSecret) {
    }

    /** True: the handler is for Moments rather than for a friend. */
    public void setToCircle(boolean toCircle) {
    }

    public void addToSocialSDK() {
    }
}
