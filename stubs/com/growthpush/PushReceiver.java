package com.growthpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the push SDK's receiver: Google's push service broadcasts each push as
 * com.google.android.c2dm.intent.RECEIVE, and this hands it to the receive handler that was set.
 */
public class PushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        GrowthPush.getInstance().receiveHandler.onReceive(context, intent);
    }
}
