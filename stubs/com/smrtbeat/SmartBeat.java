package com.smrtbeat;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

/**
 * Stand-in for the SmartBeat crash-report SDK and its service, which no registry serves: each call
 * only writes what it was given to the log, tag "SmartBeat".
 */
public class SmartBeat {
    private static final String TAG = "SmartBeat";

    public static void initAndStartSession(Application application, String apiKey) {
        Log.i(TAG, "initAndStartSession " + application.getPackageName() + " " + apiKey);
    }

    public static void enableLogCat(String filter) {
        Log.i(TAG, "enableLogCat " + filter);
    }

    public static void enableAutoScreenCapture() {
        Log.i(TAG, "enableAutoScreenCapture");
    }

    public static void setUserId(String userId) {
        Log.i(TAG, "setUserId " + userId);
    }

    public static void leaveBreadcrumbs(String text) {
        Log.i(TAG, "leaveBreadcrumbs " + text);
    }

    public static void notifyOnResume(Activity activity) {
        Log.i(TAG, "notifyOnResume " + activity.getLocalClassName());
    }

    public static void notifyOnPause(Activity activity) {
        Log.i(TAG, "notifyOnPause " + activity.getLocalClassName());
    }
}
