package com.jiubang.commerce.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jiubang.commerce.ad.bean.AdModuleInfoBean;
import com.jiubang.commerce.ad.http.bean.BaseModuleDataItemBean;
import com.jiubang.commerce.ad.params.AdSdkParamsBuilder;
import com.jiubang.commerce.ad.sdk.bean.SdkAdSourceAdWrapper;

/**
 * Stand-in for the ad SDK's entry point. No ad network is reachable here: a load answers
 * onAdFail with a no-fill code, unless a test has handed over a bean with deliverNext, which the
 * next load then delivers through onAdInfoFinish. Either answer comes later, on the main thread.
 */
public class AdSdkApi {

    public static final int STATUS_CODE_NO_FILL = 3;

    private static AdModuleInfoBean sNextBean;

    /** For tests: the bean that the next load delivers. */
    public static void deliverNext(AdModuleInfoBean bean) {
        sNextBean = bean;
    }

    public static void loadAdBean(final AdSdkParamsBuilder params) {
        // Reading and clearing the bean before posting means a handed-over bean serves one load
        // only. The context, module and filter are ignored, and isCache is always false.
        final AdModuleInfoBean bean = sNextBean;
        sNextBean = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (bean != null) {
                    params.mListener.onAdInfoFinish(false, bean);
                } else {
                    params.mListener.onAdFail(STATUS_CODE_NO_FILL);
                }
            }
        });
    }

    /** Reports a shown ad; there is no statistics server for it here. */
    public static void sdkAdShowStatistic(Context context, BaseModuleDataItemBean moduleDataItemBean,
            SdkAdSourceAdWrapper adWrapper, String remark) {
    }
}
