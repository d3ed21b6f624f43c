/*
 * On start, shows the layout and runs AdCoreController's full-screen ad. Only once the ad reports
 * finished does it request this theme's album through ChangeWpAlbumReq. A result opens
 * WpDetailActivity on the album at page 0, and a failure shows a long toast. showProgress and
 * dismissProgress toggle the layout's progress bar for callers.
 */
package com.sytadex.go.launcherex.theme.classic;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import cn.m15.demo.wpalbum.activity.WpDetailActivity;
import cn.m15.demo.wpalbum.api.ChangeWpAlbumReq;
import cn.m15.demo.wpalbum.api.base.ParseJsonResponseListener;
import cn.m15.demo.wpalbum.model.WpAlbumDetail;
import cn.m15.demo.wpalbum.utils.ViewUtil;

import com.sytadex.go.weatherex.systemwidgetskin.dreamy.mayi.R;

/**
 * The launcher screen: shows the full-screen ad, then fetches this theme's own album and opens
 * the wallpaper pager on it.
 */
public class ViewPageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_page);
        new AdCoreController(this).showAd(new AdCoreController.IShowAdFinished() {
            @Override
            public void showAdFinished() {
                // The album request starts only from this callback, so the ad always comes before
                // the network call.
                loadThemeAlbum();
            }
        }, null);
    }

    private void loadThemeAlbum() {
        ChangeWpAlbumReq req = new ChangeWpAlbumReq(this,
                new ParseJsonResponseListener.ResultListener<WpAlbumDetail>() {
                    @Override
                    public void onResult(WpAlbumDetail album) {
                        // Runs on the main thread, where BaseApiRequest posts its results; page 0
                        // opens the first wallpaper.
                        WpDetailActivity.goToActivity(ViewPageActivity.this, 0, album);
                    }
                }, new ParseJsonResponseListener.ApiErrorListener() {
                    @Override
                    public void onApiError(Exception error) {
                        // The API error itself is not shown, only a fixed message.
                        Toast.makeText(ViewPageActivity.this, R.string.album_load_failed,
                                Toast.LENGTH_LONG).show();
                    }
                });
        // Count 0 asks for the album of this app's own package.
        ChangeWpAlbumReq.Params params = new ChangeWpAlbumReq.Params();
        params.mLastId = 0;
        params.mReqCount = 0;
        // Returns at once; the album or the error arrives later through the listeners above.
        req.request(params);
    }

    public void showProgress() {
        // Looks the bar up on each call, so it needs setContentView to have run first.
        ViewUtil.find(this, R.id.pb_progress).setVisibility(View.VISIBLE);
    }

    public void dismissProgress() {
        ViewUtil.find(this, R.id.pb_progress).setVisibility(View.GONE);
    }
}
