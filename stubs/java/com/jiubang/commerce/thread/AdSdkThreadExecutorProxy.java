package com.jiubang.commerce.thread;

import android.os.Handler;
import android.os.Looper;

/** Stand-in for the ad SDK's thread helper. */
public class AdSdkThreadExecutorProxy {

    public static void runOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
