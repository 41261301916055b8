package com.growthpush.view;

import android.app.Activity;
import android.os.Bundle;

import com.growthpush.handler.BaseReceiveHandler;

/**
 * Stand-in for the push SDK's activity that a tapped notification opens: it hands its intent to the
 * shared callback and finishes.
 */
public class AlertActivity extends Activity {
    private static BaseReceiveHandler.Callback sharedCallback;

    public static void setSharedCallback(BaseReceiveHandler.Callback callback) {
        sharedCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedCallback.onOpen(this, getIntent());
        finish();
    }
}
