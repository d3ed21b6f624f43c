package com.jiubang.commerce.ad.params;

import android.content.Context;

import com.jiubang.commerce.ad.manager.AdSdkManager;

/**
 * Stand-in for the ad SDK's load parameters: the stand-in load only needs the listener; the
 * context, module id, tag and ad source filter are taken and not used.
 */
public class AdSdkParamsBuilder {

    public final AdSdkManager.ILoadAdvertDataListener mListener;

    private AdSdkParamsBuilder(AdSdkManager.ILoadAdvertDataListener listener) {
        mListener = listener;
    }

    public static class Builder {
        private final AdSdkManager.ILoadAdvertDataListener mListener;

        public Builder(Context context, int moduleId, String tag,
                AdSdkManager.ILoadAdvertDataListener listener) {
            mListener = listener;
        }

        public Builder filterAdSourceArray(Integer[] filterAdSourceArray) {
            return this;
        }

        public AdSdkParamsBuilder build() {
            return new AdSdkParamsBuilder(mListener);
        }
    }
}
