/*
 * Stand-in for the Getui push SDK (com.igexin.sdk.d, the obfuscated PushManager): the Getui
 * push service can't be reached here, so initialize (a(Context)) only marks the client as
 * started. d.a() is getInstance().
 */
package com.igexin.sdk;

import android.content.Context;

public class d {

    private static final d instance = new d();

    private volatile boolean initialized;

    private d() {
    }

    /** getInstance() */
    public static d a() {
        return instance;
    }

    /** initialize(Context) */
    public void a(Context context) {
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }
}
