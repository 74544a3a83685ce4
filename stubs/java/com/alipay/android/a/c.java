/*
 * Stand-in for the Alipay mobile payment SDK's result parser (com.alipay.android.a.c, the
 * obfuscated Result): reads the raw answer of a payment,
 * resultStatus={9000};memo={...};result={...}. b() gives the memo (the text shown to the
 * user), c() the resultStatus ("9000" = paid, "6001" = cancelled by the user); both are null
 * when the answer lacks them.
 */
package com.alipay.android.a;

public class c {

    private String resultStatus;
    private String memo;

    public c(String raw) {
        if (raw == null) {
            return;
        }
        for (String part : raw.split(";")) {
            int eq = part.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String key = part.substring(0, eq).trim();
            String value = part.substring(eq + 1).trim();
            if (value.startsWith("{") && value.endsWith("}")) {
                value = value.substring(1, value.length() - 1);
            }
            if (key.equals("resultStatus")) {
                resultStatus = value;
            } else if (key.equals("memo")) {
                memo = value;
            }
        }
    }

    /** The memo. */
    public String b() {
        return memo;
    }

    /** The resultStatus. */
    public String c() {
        return resultStatus;
    }
}
