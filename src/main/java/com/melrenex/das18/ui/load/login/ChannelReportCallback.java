/*
 * Receives the reply to LoginManager.reportAppChannel. Both overrides only defer to
 * JsonResponseHandler, so the reply changes no login state and sends no handler message.
 */
package com.melrenex.das18.ui.load.login;

import com.melrenex.das18.net.JsonResponseHandler;

class ChannelReportCallback extends JsonResponseHandler {
        final LoginManager owner;
        ChannelReportCallback(LoginManager instance){
            this.owner = instance;
        }
        @Override
        public void a(int statusCode, Throwable error, String content) {
            super.a(statusCode, error, content);
        }

        @Override
        public void a(int statusCode, String content) {
            super.a(statusCode, content);
        }
    }
