package com.melrenex.das18.speech;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Tells whether an app (such as the iFlytek speech service) is installed on the device.
 */
class ServiceChecker {

    static boolean isInstalled(Context context, String packageName) {
        if (context == null || packageName == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
