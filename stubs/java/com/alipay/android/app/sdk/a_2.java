/*
 * Stand-in for the Alipay mobile payment SDK's pay call (com.alipay.android.app.sdk, the
 * obfuscated AliPay; "a_2" is the decompiler's name): the Alipay service can't be reached, so
 * no money moves. a(orderInfo) keeps the order text for getLastOrderInfo() and answers at once
 * as a payment the user cancelled:
 * resultStatus={6001};memo={用户中途取消};result={}.
 * Only a test's own call to setNextResultForTest changes the answer, for the next payment only.
 */
package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;

public class a_2 {

    private static final String CANCELLED_STATUS = "6001";
    private static final String CANCELLED_MEMO = "用户中途取消";

    private static String nextStatus;
    private static String nextMemo;
    private static String lastOrderInfo;

    public a_2(Activity activity, Handler handler) {
    }

    /** pay(orderInfo): the raw answer, resultStatus={..};memo={..};result={..}. */
    public String a(String orderInfo) {
        String status;
        String memo;
        synchronized (a_2.class) {
            lastOrderInfo = orderInfo;
            status = nextStatus != null ? nextStatus : CANCELLED_STATUS;
            memo = nextStatus != null ? nextMemo : CANCELLED_MEMO;
            nextStatus = null;
            nextMemo = null;
        }
        String result = "9000".equals(status) ? orderInfo + "&success=\"true\"" : "";
        return "resultStatus={" + status + "};memo={" + memo + "};result={" + result + "}";
    }

    /**
     * For tests: the next payment answers with this resultStatus ("9000" = paid) and memo
     * instead of being cancelled.
     */
    public static synchronized void setNextResultForTest(String resultStatus, String memo) {
        nextStatus = resultStatus;
        nextMemo = memo == null ? "" : memo;
    }

    /** The order text of the last payment, or null. */
    public static synchronized String getLastOrderInfo() {
        return lastOrderInfo;
    }
}
