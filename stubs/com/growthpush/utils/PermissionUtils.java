package com.growthpush.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for the push SDK's permission check.
 */
public class PermissionUtils {
    public static boolean permitted(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
