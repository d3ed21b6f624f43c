/*
 * Gathers the device id, country and package name for install records. sendData posts a
 * StatisticBean to the statistics server as a URL-encoded form. It blocks on the network, so it
 * must run off the main thread. It clears the given preference flag only after a 200 answer; on
 * any failure it leaves the flag untouched, so the record can be sent again.
 */
package com.sytadex.go.launcherex.theme.classic;

import android.content.Context;
import android.net.Uri;
import android.provider.Settings;

import cn.m15.demo.wpalbum.api.base.BaseApiRequest;

import com.sytadex.go.weatherex.systemwidgetskin.dreamy.mayi.R;

import java.io.IOException;
import java.util.Locale;

/**
 * Posts install records to the statistics server set in R.string.statistic_server_url.
 */
public class StatisticUtils {

    /** This device's id. */
    public static String getImei(Context context) {
        // Returns the Settings.Secure ANDROID_ID value.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getCountry(Context context) {
        // Taken from the default locale, so it follows the device's language setting rather than
        // the network.
        return Locale.getDefault().getCountry();
    }

    public static String getPackName(Context context) {
        return context.getPackageName();
    }

    /**
     * Posts the bean as a form, blocking; once the server has taken it, clears the stored flag
     * named by key.
     */
    public static void sendData(Context context, String key, StatisticBean bean) {
        // A Uri.Builder holding only query parameters yields just the encoded query, e.g.
        // "imei=…&country=US", which becomes the form body.
        String form = new Uri.Builder()
                .appendQueryParameter("imei", bean.mImei)
                .appendQueryParameter("country", bean.mCountry)
                .appendQueryParameter("pkgname", bean.mPackageName)
                .appendQueryParameter("install", bean.mInstall)
                .appendQueryParameter("activate", bean.mActivate)
                .appendQueryParameter("driveinstall", bean.mDriveInstall)
                .build().getEncodedQuery();
        try {
            // post throws on any status but 200, so reaching the next step means the server
            // accepted the record.
            BaseApiRequest.post(context.getString(R.string.statistic_server_url),
                    "application/x-www-form-urlencoded", form);
        } catch (IOException e) {
            // The flag stays set, so a later call can send again.
            return;
        }
        // commit writes synchronously, so the cleared flag is on disk before sendData returns.
        ThemeUtils.getPreferences(context).edit().putBoolean(key, false).commit();
    }
}
