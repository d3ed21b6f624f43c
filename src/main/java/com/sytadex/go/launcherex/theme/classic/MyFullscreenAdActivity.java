/*
 * Shows a staged ad on a full-screen prompt. prepareAdArgs must be called before the activity
 * starts, since onCreate reads the static sAd and sListener. When the activity finishes, onDestroy
 * tells the listener that the ad closed and clears both statics. A later start without a new
 * prepareAdArgs therefore shows no ad title and reports nothing.
 */
package com.sytadex.go.launcherex.theme.classic;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.m15.demo.wpalbum.utils.ViewUtil;

import com.facebook.ads.NativeAd;
import com.jiubang.commerce.ad.manager.AdSdkManager;
import com.sytadex.go.weatherex.systemwidgetskin.dreamy.mayi.R;

/**
 * Shows the staged native ad full screen. Closing it reports onAdClosed to the staged listener.
 */
public class MyFullscreenAdActivity extends Activity {

    /**
     * Static, so they outlive the activity and hold the ad and listener until onDestroy clears
     * them.
     */
    private static Object sAd;
    private static AdSdkManager.ILoadAdvertDataListener sListener;

    /** Stages the ad and its listener for the next start of this activity. */
    public static void prepareAdArgs(Object ad, AdSdkManager.ILoadAdvertDataListener listener) {
        sAd = ad;
        sListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prompt);
        // Only a NativeAd supplies a title; any other object, or null, leaves the layout's own
        // text.
        if (sAd instanceof NativeAd) {
            TextView title = ViewUtil.find(this, R.id.tv_prompt);
            title.setText(((NativeAd) sAd).getAdTitle());
        }
        Button close = ViewUtil.find(this, R.id.btn_prompt);
        close.setText(R.string.ad_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The close button and the back key both end here.
        if (isFinishing() && sListener != null) {
            // Runs only on a real finish, not on a destroy for a configuration change, so a
            // recreated activity still finds the staged ad.
            sListener.onAdClosed(sAd);
            // Cleared after the callback, so the listener still receives the ad object.
            prepareAdArgs(null, null);
        }
        super.onDestroy();
    }
}
