/*
 * Supplies a static helper that schedules work on the main thread.
 */
package com.jiubang.business;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

/**
 * The theme app's Application.
 */
public class ThemeApplication extends Application {

    /** Runs the runnable on the main thread after delayMs milliseconds. */
    public static void postRunOnUiThread(Runnable runnable, long delayMs) {
        // A new main-looper Handler on each call, so it works from any thread, but it gives back
        // no handle for cancelling the post.
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMs);
    }
}
