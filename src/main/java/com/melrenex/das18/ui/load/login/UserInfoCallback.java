/*
 * Handles the reply to LoginManager.fetchUserByToken. A non-empty body is parsed by
 * handleLoginResponse without keeping credentials, and the optional listener is then told whether
 * the load completed or failed.
 */
package com.melrenex.das18.ui.load.login;

import com.melrenex.das18.net.JsonResponseHandler;
import com.melrenex.das18.ui.wqa.wise.loader.QuestionLoader;

class UserInfoCallback extends JsonResponseHandler {
        final LoginManager owner;
        /**
         * The listener may be null, and every call to it is guarded.
         */
        private final QuestionLoader.LoadListener callback;
        UserInfoCallback(LoginManager instance, QuestionLoader.LoadListener callback){
            this.owner = instance;
            this.callback = callback;

        }
        @Override
        public void a(int statusCode, Throwable error, String content) {
            super.a(statusCode, error, content);
            if (callback != null) {
                callback.onLoadFailed();
            }
        }

        @Override
        public void a(int statusCode, String content) {

            if (content != null && !content.equals("")) {
                // Passing null credentials and false saves only the profile. Nothing is written
                // under the credential keys and no push alias is bound.
                owner.handleLoginResponse(null,null, content, false);
                if (callback != null) {
                    // onLoadComplete follows even when handleLoginResponse hit a JSON error,
                    // because that method catches the error itself.
                    callback.onLoadComplete();
                }
            } else {
                if (callback != null) {
                    // An empty body counts as a failed load, and nothing is parsed.
                    callback.onLoadFailed();
                }
            }
            super.a(statusCode, content);
        }

    }
