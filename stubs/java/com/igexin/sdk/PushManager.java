/*
 * Stand-in for the Getui push SDK's PushManager: the Getui push service can't be reached here, so
 * initialize only marks the client as started.
 */
package com.igexin.sdk;

import android.content.Context;

public class PushManager {

    private static final PushManager instance = new PushManager();

    private volatile boolean initialized;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return instance;
    }

    public void initialize(Context context) {
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }
}
