package com.ironsource.mobilcore;

/** Stand-in for MobileCore's confirmation callback. */
public interface CallbackResponse {

    enum TYPE {
        INTERSTITIAL_NOT_READY
    }

    void onConfirmation(TYPE type);
}
