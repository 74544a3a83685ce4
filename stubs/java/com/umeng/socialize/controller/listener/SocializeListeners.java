/*
 * Stand-in for the Umeng social SDK (com.umeng.socialize.controller.listener.SocializeListeners):
 * the share listener. onStart comes when the post begins, onComplete when it ends; eCode 200
 * means success.
 */
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

public class SocializeListeners {

    private SocializeListeners() {
    }

    public interface SnsPostListener {

        void onStart();

        void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity);
    }
}
