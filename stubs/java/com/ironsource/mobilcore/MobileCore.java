package com.ironsource.mobilcore;

import android.app.Activity;

/**
 * Stand-in for the MobileCore ad SDK: no ad network is reachable here, so an interstitial shows
 * nothing and is confirmed at once as not ready.
 */
public class MobileCore {

    public enum AD_UNIT_SHOW_TRIGGER {
        APP_START
    }

    public static void showInterstitial(Activity activity, AD_UNIT_SHOW_TRIGGER trigger,
            CallbackResponse callback) {
        // The activity and trigger are ignored here.
        if (callback != null) {
            callback.onConfirmation(CallbackResponse.TYPE.INTERSTITIAL_NOT_READY);
        }
    }
}
