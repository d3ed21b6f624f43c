/*
 * Shows the prompt layout with an upgrade tip and a button. Tapping the button opens the
 * launcher's store page and finishes the activity. The store link is tried first, and a browser
 * detail URL is the fallback. However the screen is finished, by the button or the back key,
 * onDestroy clears the show-upgrade-dialog flag.
 */
package com.sytadex.go.launcherex.theme.classic;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.m15.demo.wpalbum.utils.ViewUtil;

import com.sytadex.go.weatherex.systemwidgetskin.dreamy.mayi.R;

/**
 * Asks the user to upgrade the launcher, with a button that opens it in the Play Store. Closing
 * the prompt clears the show-upgrade-dialog flag.
 */
public class UpdataActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prompt);
        TextView tip = ViewUtil.find(this, R.id.tv_prompt);
        tip.setText(R.string.upgrade_launcher_tip);
        Button upgrade = ViewUtil.find(this, R.id.btn_prompt);
        upgrade.setText(R.string.upgrade_launcher);
        upgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish comes after startActivity, so the store page opens and this prompt leaves
                // the back stack.
                openLauncherInStore();
                finish();
            }
        });
    }

    private void openLauncherInStore() {
        try {
            // ActivityNotFoundException means no app can view the store link, as on a device
            // without the store app.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                    Constants.GOOGLEPLAY_DOWNLOAD_GOLAUNCHEREX_LINK + Constants.GP_REFERRER)));
        } catch (ActivityNotFoundException e) {
            // Fallback: the browser detail address with the launcher package and the same referrer
            // appended.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                    Constants.GOOGLEPLAY_DOWNLOAD_BROWSER_APP_DETAIL + Constants.PACKAGE_LAUNCHER
                            + Constants.GP_REFERRER)));
        }
    }

    @Override
    protected void onDestroy() {
        // Only a real finish clears the flag; a configuration change destroys and recreates the
        // screen without clearing it.
        if (isFinishing()) {
            GoLauncherUtils.setShowUpgradeDialog(this, false);
        }
        super.onDestroy();
    }
}
