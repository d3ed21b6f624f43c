package com.facebook.ads;

/**
 * Stand-in for Facebook's native ad: no ad network is reachable here, so it is loaded only when
 * a test builds it with a title.
 */
public class NativeAd {

    private final String mTitle;

    /**
     * Facebook's NativeAd takes a context and placement ID instead.
     */
    public NativeAd(String title) {
        mTitle = title;
    }

    public boolean isAdLoaded() {
        return mTitle != null;
    }

    public String getAdTitle() {
        return mTitle;
    }
}
