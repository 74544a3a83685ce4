/*
 * Runnable that LoginManager.bindPushAlias posts on its handler two seconds after resuming push.
 * It registers the alias with JPush with no tags, and the result goes to the owner's shared
 * aliasCallback.
 */
package com.melrenex.das18.ui.load.login;

import cn.jpush.android.api.JPushInterface;

class AliasBinder implements Runnable {
        final LoginManager owner;
        private final String alias;

        AliasBinder(LoginManager instance, String alias){
            this.owner = instance;
            this.alias = alias;
        }
        @Override
        public void run() {
            JPushInterface.setAliasAndTags(owner.context, alias, null, owner.aliasCallback);
        }
    }
