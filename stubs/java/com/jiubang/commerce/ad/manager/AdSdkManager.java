package com.jiubang.commerce.ad.manager;

import com.jiubang.commerce.ad.bean.AdModuleInfoBean;

/** Stand-in for the ad SDK's manager: only its load listener is used. */
public class AdSdkManager {

    public interface ILoadAdvertDataListener {
        void onAdInfoFinish(boolean isCache, AdModuleInfoBean adModuleInfoBean);

        void onAdImageFinish(AdModuleInfoBean adModuleInfoBean);

        void onAdFail(int statusCode);

        void onAdShowed(Object adViewObj);

        void onAdClicked(Object adViewObj);

        void onAdClosed(Object adViewObj);
    }
}
