package com.umeng.message;

import android.content.Context;

/**
 * Stand-in for the push service's client (the real SDK and its servers can't be had here).
 * It holds the one agent; enabling it delivers nothing.
 */
public class PushAgent {
    private static PushAgent instance;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void enable() {
    }
}
