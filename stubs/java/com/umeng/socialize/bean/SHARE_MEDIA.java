/*
 * Stand-in for the Umeng social SDK (com.umeng.socialize.bean.SHARE_MEDIA): the share
 * targets the app uses. toString gives the lower-case platform name, as the SDK does.
 */
package com.umeng.socialize.bean;

import java.util.Locale;

public enum SHARE_MEDIA {
    SINA,
    WEIXIN,
    WEIXIN_CIRCLE;

    @Override
    public String toString() {
        return name().toLowerCase(Locale.US);
    }
}
