/*
 * Stand-in for the UnionPay payment plug-in's starter (com.unionpay.a_2.a, the obfuscated
 * UPPayAssistEx.startPayByJAR; "a_2" is the decompiler's name): starts the given pay activity
 * (uppay.PayActivity) for result with the trade number (tn) and mode, request code 10, as the
 * plug-in does. The pay activity answers the caller's onActivityResult with the extra
 * "pay_result" ("success", "fail" or "cancel").
 */
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class a_2 {

    /** The request code the plug-in starts its activity with. */
    public static final int REQUEST_CODE = 10;

    public static final String EXTRA_TN = "paydata";
    public static final String EXTRA_MODE = "ex_mode";
    public static final String EXTRA_SP_ID = "spId";
    public static final String EXTRA_SYS_PROVIDER = "sysProvider";

    private a_2() {
    }

    /** startPayByJAR(context, payActivityClass, spId, sysProvider, tn, mode) */
    public static void a(Context context, Class<?> payActivity, String spId, String sysProvider, String tn,
            String mode) {
        Intent intent = new Intent(context, payActivity);
        intent.putExtra(EXTRA_TN, tn);
        intent.putExtra(EXTRA_MODE, mode);
        intent.putExtra(EXTRA_SP_ID, spId);
        intent.putExtra(EXTRA_SYS_PROVIDER, sysProvider);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
