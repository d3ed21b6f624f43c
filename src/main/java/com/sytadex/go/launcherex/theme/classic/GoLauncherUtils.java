/*
 * Answers launcher questions by checking the two names in LAUNCHER_PACKAGES against the installed
 * packages. It keeps the upgrade-dialog and uninstall flags in the theme's shared preferences
 * through ThemeUtils.getPreferences. The order of LAUNCHER_PACKAGES matters: the first entry is
 * the main launcher, and isGoLauncherNeedUpdata checks only that one when asked for the main
 * launcher alone.
 */
package com.sytadex.go.launcherex.theme.classic;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Which launchers are installed, and the flags kept about them.
 */
public class GoLauncherUtils {

    private static final String[] LAUNCHER_PACKAGES = {
            Constants.PACKAGE_LAUNCHER, Constants.PACKAGE_LAUNCHER_ZH
    };
    /**
     * Preference keys; changing a key string orphans the values already stored under it.
     */
    private static final String KEY_SHOW_UPGRADE_DIALOG = "show_upgrade_dialog";
    private static final String KEY_SHOW_UPGRADE_DIALOG_COUNT = "show_upgrade_dialog_count";
    /**
     * Package-private so other classes in this package can read the same flag.
     */
    static final String KEY_GO_LAUNCHER_UNINSTALLED = "go_launcher_uninstalled";

    /**
     * Compares the name only and does not check that the package is installed; a null pkg gives
     * false.
     */
    public static boolean isGoLauncher(Context context, String pkg) {
        for (String launcher : LAUNCHER_PACKAGES) {
            if (launcher.equals(pkg)) {
                return true;
            }
        }
        return false;
    }

    /** The launcher packages that are installed. */
    public static List<String> getAllGoLauncher(Context context) {
        // Keeps LAUNCHER_PACKAGES order and is empty when neither package is installed.
        List<String> launchers = new ArrayList<String>();
        for (String launcher : LAUNCHER_PACKAGES) {
            if (getPackageInfo(context, launcher) != null) {
                launchers.add(launcher);
            }
        }
        return launchers;
    }

    /**
     * True when an installed launcher's versionCode is below versionCode: only the main launcher
     * when mainLauncherOnly, else any launcher. No launcher installed needs no update.
     */
    public static boolean isGoLauncherNeedUpdata(Context context, int versionCode,
            boolean mainLauncherOnly) {
        // Example: with mainLauncherOnly true and the first package missing, the loop stops after
        // one pass and returns false, even if the second package is old.
        for (String launcher : LAUNCHER_PACKAGES) {
            PackageInfo info = getPackageInfo(context, launcher);
            if (info != null && info.versionCode < versionCode) {
                return true;
            }
            // The break comes after the check, so the first package is always checked.
            if (mainLauncherOnly) {
                break;
            }
        }
        return false;
    }

    /**
     * Reports whether any given package is installed, not only launcher packages.
     */
    public static boolean isGoWeatherExistByPackageName(Context context, String pkg) {
        return getPackageInfo(context, pkg) != null;
    }

    /**
     * Flag 0 asks for no extra info; a package that is not installed gives null instead of the
     * exception.
     */
    private static PackageInfo getPackageInfo(Context context, String pkg) {
        try {
            return context.getPackageManager().getPackageInfo(pkg, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static void setShowUpgradeDialog(Context context, boolean show) {
        // apply writes to disk in the background, but readers in this process see the new value at
        // once.
        ThemeUtils.getPreferences(context).edit().putBoolean(KEY_SHOW_UPGRADE_DIALOG, show).apply();
    }

    public static boolean isShowUpgradeDialog(Context context) {
        return ThemeUtils.getPreferences(context).getBoolean(KEY_SHOW_UPGRADE_DIALOG, false);
    }

    public static int getShowUpgradeDialogCount(Context context) {
        // 0 when never stored; this class only stores and reads the count.
        return ThemeUtils.getPreferences(context).getInt(KEY_SHOW_UPGRADE_DIALOG_COUNT, 0);
    }

    public static void setShowUpgradeDialogCount(Context context, int count) {
        ThemeUtils.getPreferences(context).edit().putInt(KEY_SHOW_UPGRADE_DIALOG_COUNT, count).apply();
    }

    public static void setGoLauncherUninstalled(Context context, boolean uninstalled) {
        ThemeUtils.getPreferences(context).edit()
                .putBoolean(KEY_GO_LAUNCHER_UNINSTALLED, uninstalled).apply();
    }
}
