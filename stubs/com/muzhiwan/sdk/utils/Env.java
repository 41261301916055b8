package com.muzhiwan.sdk.utils;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the app store SDK's signature check, a licence check. With no store signature to
 * compare with, it always refuses: it logs the refusal and finishes the activity.
 */
public class Env {
    public static void checkSign(Activity activity) {
        Log.w("Env", "signature check refused for " + activity.getPackageName());
        activity.finish();
    }
}
