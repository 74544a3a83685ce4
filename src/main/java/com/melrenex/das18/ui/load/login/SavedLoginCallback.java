/*
 * Handles the reply to LoginManager.loginWithSavedCredentials. The override of a(Throwable,
 * String) dismisses the progress dialog, toasts the body's "detail" text and posts
 * MSG_LOGIN_FAILED, or MSG_PARSE_ERROR when the body is not a JSON object. The override of
 * b(String) passes a non-empty body to handleLoginResponse. Both overrides set loginState back to
 * -1.
 */
package com.melrenex.das18.ui.load.login;

import android.widget.Toast;

import com.melrenex.das18.net.JsonResponseHandler;
import com.melrenex.das18.utils.ProgressDialogHelper;
import com.melrenex.das18.utils.json.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

class SavedLoginCallback extends JsonResponseHandler {
        final LoginManager owner;
        /**
         * This is the caller's reservePassword choice, which decides whether handleLoginResponse
         * stores the credentials and binds the alias.
         */
        private final boolean rememberLogin;

        SavedLoginCallback(LoginManager instance, boolean reservePassword){
            this.owner = instance;
            this.rememberLogin = reservePassword;
        }

        @Override
        public void a(Throwable throwable, String s) {
            super.a(throwable, s);
            ProgressDialogHelper.getInstance().dismissDialog();
            String error = "";
            // A null body becomes "", which fails to parse and leads to MSG_PARSE_ERROR.
            if ((s != null)) {
                error = s;
            }
            try {
                JSONObject jsObj = new JSONObject(error);
                String errorMsg = JsonUtils.getString(jsObj, "detail");
                Toast.makeText(owner.context, errorMsg, Toast.LENGTH_SHORT).show();
                owner.handler.sendEmptyMessage(LoginManager.MSG_LOGIN_FAILED);
            } catch (JSONException e) {
                owner.handler.sendEmptyMessage(LoginManager.MSG_PARSE_ERROR);
                e.printStackTrace();
            }

            // This runs after both branches, so a failed reply always reopens the login guard.
            LoginManager.loginState = -1;
        }

        @Override
        public void b(String s) {
            LoginManager.loginState = -1;
            if (s != null && !s.equals("")) {
                // The account and password are the owner's fields as they stand when the reply
                // arrives, having been loaded from UserPrefs by the request.
                owner.handleLoginResponse(owner.loginName, owner.password, s, rememberLogin);
            }
            super.b(s);
        }
    }
