package com.jiubang.commerce.ad.sdk.bean;

import java.util.List;

/** Stand-in for the ad SDK's list of loaded third-party ads. */
public class SdkAdSourceAdInfoBean {

    private final List<SdkAdSourceAdWrapper> mAdViewList;

    public SdkAdSourceAdInfoBean(List<SdkAdSourceAdWrapper> adViewList) {
        mAdViewList = adViewList;
    }

    public List<SdkAdSourceAdWrapper> getAdViewList() {
        return mAdViewList;
    }
}
