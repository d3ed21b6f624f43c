/*
 * Keeps the theme's flags in one private shared-preferences file. getPreferences is the one place
 * this package opens that file, so GoLauncherUtils, StatisticUtils and this class all share one
 * store and must keep their keys distinct.
 */
package com.sytadex.go.launcherex.theme.classic;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The theme's stored flags.
 */
public class ThemeUtils {

    /**
     * Every reader opens the file by this name, so renaming it loses all stored flags.
     */
    public static final String PREFERENCES_NAME = "theme_settings";
    public static final String KEY_EVER_USED = "ever_used";
    /** Set while the drive-install statistics wait to be sent; StatisticUtils.sendData clears it. */
    public static final String KEY_STATISTICS_DRIVE_INSTALL_UNSEND = "is_statistics_drive_install_unsend";
    /** When the launcher's download was clicked, in seconds. */
    public static final String KEY_STATISTICS_CLICK_DOWNLOAD_TIME = "statistics_click_download_time";

    /**
     * Package-private, so only classes in this package read and write the file directly.
     */
    static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static void setEverUsed(Context context) {
        getPreferences(context).edit().putBoolean(KEY_EVER_USED, true).apply();
    }

    public static boolean isEverUsed(Context context) {
        return getPreferences(context).getBoolean(KEY_EVER_USED, false);
    }

    /**
     * False when never set, so nothing counts as pending until true has been stored.
     */
    public static boolean getIsStatisticsDriveInstallUnsend(Context context) {
        return getPreferences(context).getBoolean(KEY_STATISTICS_DRIVE_INSTALL_UNSEND, false);
    }

    public static long getStatisticsClickDownloadTime(Context context) {
        // 0 when no time has been stored.
        return getPreferences(context).getLong(KEY_STATISTICS_CLICK_DOWNLOAD_TIME, 0);
    }
}
