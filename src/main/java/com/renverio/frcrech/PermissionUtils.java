/*
 * Checks runtime permissions and builds or starts an intent for this app's system details settings
 * screen. Below API 23 every permission counts as granted, because runtime permission checks only
 * exist from that level on.
 */
package com.renverio.frcrech;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.ContextCompat;

public class PermissionUtils {
    public static boolean isGranted(Context context, PermissionEnum permissionEnum) {
        // The enum's toString() value is what is passed as the permission name.
        return Build.VERSION.SDK_INT < 23 || ContextCompat.checkSelfPermission(context, permissionEnum.toString()) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Stops at the first permission that is refused. An empty argument list returns true.
     */
    public static boolean isGranted(Context context, PermissionEnum... permissionEnums) {
        for (PermissionEnum permissionEnum : permissionEnums)
            if (!isGranted(context, permissionEnum))
                return false;

        return true;
    }

    public static Intent openApplicationSettings(final String packageName) {
        final int apiLevel = Build.VERSION.SDK_INT;
        if (apiLevel >= 9) {
            final Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.parse("package:" + packageName));
            return intent;
        }

        // Below API 9, an empty intent that names no target is returned.
        return new Intent();
    }

    public static void openApplicationSettings(Context context, final String packageName) {
        // Below API 9 nothing is launched, so the empty intent is never started.
        if (Build.VERSION.SDK_INT >= 9)
            context.startActivity(openApplicationSettings(packageName));
    }
}
