/*
 * Stand-in for the iFlytek MSC SDK (com.iflytek.cloud.SpeechUtility): the SDK's set-up with
 * the app id ("appid=..."), which has no service to register with here. createUtility makes
 * the one utility; getUtility gives it (null before createUtility). checkServiceInstalled
 * looks, as the SDK does, for the iFlytek speech service app on the device.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.content.pm.PackageManager;

public class SpeechUtility {

    /** Package of the iFlytek speech service app. */
    private static final String SERVICE_PACKAGE = "com.iflytek.speechcloud";

    private static SpeechUtility utility;

    private final Context context;

    private SpeechUtility(Context context) {
        this.context = context;
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        utility = new SpeechUtility(context);
        return utility;
    }

    public static synchronized SpeechUtility getUtility() {
        return utility;
    }

    public boolean checkServiceInstalled() {
        if (context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(SERVICE_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
