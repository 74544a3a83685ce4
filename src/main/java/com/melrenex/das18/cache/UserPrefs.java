package com.melrenex.das18.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.melrenex.das18.model.UserInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * App settings and session data in one SharedPreferences file. The UserInfo is stored
 * Java-serialized and Base64-encoded under its key.
 */
public class UserPrefs {

    private static final String PREFS_NAME = "das18_prefs";

    /** The stored UserInfo. */
    public static final String USER_INFO_KEY = "user_info";
    /** The same key as USER_INFO_KEY: it is only used to read the stored UserInfo. */
    public static final String KEY_USER = USER_INFO_KEY;
    /** The login account (phone). */
    public static final String USER_KEY = "user_account";
    /** The saved password; null after logout. */
    public static final String PASSWORD_KEY = "user_password";
    /** Launch counter: 1 or less means the first run. */
    public static final String IS_FIRST_KEY = "is_first_launch";
    public static final String ACTIVITY_KEY = "activity_flag";
    /** + user id + question id: the answerer's id. */
    public static final String ANSWER_ID_PREFIX = "answer_id_";
    /** + question id: extra answer text. */
    public static final String ANSWER_PREFIX = "answer_text_";
    /** + talk id: a gift amount. */
    public static final String REWARD_GIVE_GIFTS_PREFIX = "reward_give_gifts_";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * An empty user when nothing is stored, the same as the logged-out state that
     * AppUtils.clearSessionData stores; null when what is stored is unreadable.
     */
    public static UserInfo getUserInfo(Context context, String key) {
        String data = prefs(context).getString(key, null);
        if (data == null) {
            return new UserInfo();
        }
        try {
            ObjectInputStream in = new ObjectInputStream(
                    new ByteArrayInputStream(Base64.decode(data, Base64.DEFAULT)));
            try {
                return (UserInfo) in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** A null user clears the key. */
    public static void saveUserInfo(Context context, String key, UserInfo userInfo) {
        if (userInfo == null) {
            prefs(context).edit().remove(key).commit();
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(userInfo);
            out.close();
            prefs(context).edit()
                    .putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT))
                    .commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Null when absent. */
    public static String getString(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    /** A null value clears the key. */
    public static void saveString(Context context, String key, String value) {
        if (value == null) {
            prefs(context).edit().remove(key).commit();
        } else {
            prefs(context).edit().putString(key, value).commit();
        }
    }

    /** 0 when absent. */
    public static int getInt(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    public static void saveInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).commit();
    }

    /** False when absent. */
    public static boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    /** True when absent. */
    public static boolean getBooleanDefaultTrue(Context context, String key) {
        return prefs(context).getBoolean(key, true);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).commit();
    }
}
