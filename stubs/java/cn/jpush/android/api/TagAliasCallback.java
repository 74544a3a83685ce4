/*
 * Stand-in for the JPush Android SDK (cn.jpush.android.api): the callback that
 * JPushInterface.setAliasAndTags answers. A code of 0 means success; 6002 is the
 * SDK's "timed out, try again later".
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

    void gotResult(int code, String alias, Set<String> tags);
}
