package com.growthpush.handler;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the push SDK's receive handler: it is handed each push, and holds the callback
 * that a tapped notification is handed to.
 */
public abstract class BaseReceiveHandler {
    private Callback callback;

    public abstract void onReceive(Context context, Intent intent);

    public Callback getCallback() {
        return callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public abstract static class Callback {
        public abstract void onOpen(Context context, Intent intent);
    }
}
