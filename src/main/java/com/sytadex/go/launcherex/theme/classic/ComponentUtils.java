/*
 * Turns an app component, given by package and class name, on or off through PackageManager.
 */
package com.sytadex.go.launcherex.theme.classic;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

public class ComponentUtils {

    public static void enableComponent(Context context, String pkg, String className) {
        setComponentState(context, pkg, className, PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
    }

    public static void disableComponent(Context context, String pkg, String className) {
        setComponentState(context, pkg, className, PackageManager.COMPONENT_ENABLED_STATE_DISABLED);
    }

    private static void setComponentState(Context context, String pkg, String className, int state) {
        // DONT_KILL_APP keeps the app's process alive after the change; changing another app's
        // components needs a permission, and without it the call throws SecurityException.
        context.getPackageManager().setComponentEnabledSetting(new ComponentName(pkg, className),
                state, PackageManager.DONT_KILL_APP);
    }
}
