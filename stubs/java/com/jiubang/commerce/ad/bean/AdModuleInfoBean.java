/*
 * Only holds what its constructor is given; nothing here checks or fills in the values.
 */
package com.jiubang.commerce.ad.bean;

import com.jiubang.commerce.ad.http.bean.BaseModuleDataItemBean;
import com.jiubang.commerce.ad.sdk.bean.SdkAdSourceAdInfoBean;

/** Stand-in for the ad SDK's load result. */
public class AdModuleInfoBean {

    private final int mAdType;
    private final BaseModuleDataItemBean mModuleDataItemBean;
    private final SdkAdSourceAdInfoBean mSdkAdSourceAdInfoBean;

    public AdModuleInfoBean(int adType, BaseModuleDataItemBean moduleDataItemBean,
            SdkAdSourceAdInfoBean sdkAdSourceAdInfoBean) {
        mAdType = adType;
        mModuleDataItemBean = moduleDataItemBean;
        mSdkAdSourceAdInfoBean = sdkAdSourceAdInfoBean;
    }

    public int getAdType() {
        return mAdType;
    }

    public BaseModuleDataItemBean getModuleDataItemBean() {
        return mModuleDataItemBean;
    }

    public SdkAdSourceAdInfoBean getSdkAdSourceAdInfoBean() {
        return mSdkAdSourceAdInfoBean;
    }
}
