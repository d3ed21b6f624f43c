package com.jiubang.commerce.ad.sdk.bean;

/** Stand-in for the ad SDK's wrapper around one third-party ad object. */
public class SdkAdSourceAdWrapper {

    private final Object mAdObject;

    public SdkAdSourceAdWrapper(Object adObject) {
        mAdObject = adObject;
    }

    public Object getAdObject() {
        return mAdObject;
    }
}
