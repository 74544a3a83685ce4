/*
 * Stand-in for the UnionPay payment plug-in's activity (com.unionpay.uppay.PayActivity): the
 * UnionPay service can't be reached, so no money moves. It finishes at once with the result
 * extra "pay_result": "fail" when it got no trade number (tn), else "cancel" (the user left
 * without paying). Only a test's own call to setNextResultForTest changes the answer for an
 * order with a trade number, for the next payment only.
 */
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.unionpay.a_2;

public class PayActivity extends Activity {

    public static final String EXTRA_PAY_RESULT = "pay_result";

    private static String nextResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String tn = getIntent().getStringExtra(a_2.EXTRA_TN);
        String result = takeNextResult();
        if (tn == null || tn.length() == 0) {
            result = "fail";
        }
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_PAY_RESULT, result));
        finish();
    }

    private static synchronized String takeNextResult() {
        String result = nextResult != null ? nextResult : "cancel";
        nextResult = null;
        return result;
    }

    /** For tests: the next payment answers with this pay_result ("success", "fail" or "cancel"). */
    public static synchronized void setNextResultForTest(String payResult) {
        nextResult = payResult;
    }
}
