/*
 * Shows the view-page layout and lets callers show or hide its progress bar.
 */
package com.sytadex.go.launcherex.theme.classic;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import cn.m15.demo.wpalbum.utils.ViewUtil;

import com.sytadex.go.weatherex.systemwidgetskin.dreamy.mayi.R;

/**
 * A screen that can host the full-screen ad's progress, as ViewPageActivity does.
 */
public class RecommendedForYouActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same layout as ViewPageActivity, so R.id.pb_progress exists for showProgress and
        // dismissProgress.
        setContentView(R.layout.activity_view_page);
    }

    public void showProgress() {
        // Looks the bar up on every call, so it must not be called before setContentView or the
        // lookup gives null.
        ViewUtil.find(this, R.id.pb_progress).setVisibility(View.VISIBLE);
    }

    public void dismissProgress() {
        ViewUtil.find(this, R.id.pb_progress).setVisibility(View.GONE);
    }
}
