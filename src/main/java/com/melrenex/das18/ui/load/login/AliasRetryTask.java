/*
 * Runnable that AliasCallback posts after a 6002 result. At run time it reads the alias field of
 * the LoginManager behind that callback, so the retry uses the latest alias that bindPushAlias
 * stored.
 */
package com.melrenex.das18.ui.load.login;

class AliasRetryTask implements Runnable {
        final AliasCallback owner;
        AliasRetryTask(AliasCallback callback){
            super();
            this.owner = callback;
        }
        @Override
        public void run() {
            owner.owner.bindPushAlias(owner.owner.alias);
        }
    }
