/*
 * Stand-in for the JPush Android SDK (cn.jpush.android.api.JPushInterface): the push
 * server can't be reached here, so this keeps only the client-side state. init/stopPush/
 * resumePush switch a "stopped" flag, onResume/onPause are accepted and dropped, and
 * setAliasAndTags records the alias and tags and answers the callback with 0 (success)
 * on the main looper, as the SDK does. The ACTION_* and EXTRA_* constants carry the real
 * SDK's string values, so broadcasts built by a test match the receiver's checks.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

public class JPushInterface {

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";

    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    private static volatile boolean stopped = true;
    private static volatile String alias;
    private static volatile Set<String> tags;

    private JPushInterface() {
    }

    /** Starts the (local) push client. */
    public static void init(Context context) {
        stopped = false;
    }

    public static void stopPush(Context context) {
        stopped = true;
    }

    public static void resumePush(Context context) {
        stopped = false;
    }

    public static boolean isPushStopped(Context context) {
        return stopped;
    }

    /** Session statistics go to the push server, which can't be reached: dropped. */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    /**
     * Records the alias and tags (null leaves them as they are, like the SDK) and answers the
     * callback with 0 on the main looper.
     */
    public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
            final TagAliasCallback callback) {
        if (alias != null) {
            JPushInterface.alias = alias;
        }
        if (tags != null) {
            JPushInterface.tags = tags;
        }
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(0, alias, tags);
                }
            });
        }
    }

    /** The alias last set with setAliasAndTags, or null. */
    public static String getAlias() {
        return alias;
    }

    /** The tags last set with setAliasAndTags, or null. */
    public static Set<String> getTags() {
        return tags;
    }
}
