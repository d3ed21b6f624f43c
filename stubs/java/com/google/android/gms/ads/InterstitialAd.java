package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's interstitial: no ad network is reachable here, so it is loaded only when
 * a test builds it so, and showing it only records the show.
 */
public class InterstitialAd {

    private final boolean mLoaded;
    private boolean mShown;

    public InterstitialAd(boolean loaded) {
        mLoaded = loaded;
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    /**
     * Marks the ad shown even when it was never loaded; AdMob shows nothing then.
     */
    public void show() {
        mShown = true;
    }

    public boolean isShown() {
        return mShown;
    }
}
