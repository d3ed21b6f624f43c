package com.facebook.ads;

/**
 * Stand-in for Facebook's interstitial: no ad network is reachable here, so it is loaded only
 * when a test builds it so, and showing it only records the show.
 */
public class InterstitialAd {

    private final boolean mLoaded;
    private boolean mShown;
    private boolean mDestroyed;

    /**
     * Facebook's own constructor takes a context and placement ID, not a loaded flag.
     */
    public InterstitialAd(boolean loaded) {
        mLoaded = loaded;
    }

    public boolean isAdLoaded() {
        return mLoaded && !mDestroyed;
    }

    public boolean show() {
        mShown = mLoaded;
        return mShown;
    }

    public void destroy() {
        mDestroyed = true;
    }

    public boolean isShown() {
        return mShown;
    }
}
