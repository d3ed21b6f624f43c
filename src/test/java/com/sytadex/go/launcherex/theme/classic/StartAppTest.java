/*
 * Runs the app from its launcher intent. ViewPageActivity shows progress while it loads the
 * theme's album from the test server, then either opens WpDetailActivity with that album or shows
 * a failure toast. start() drives the activity's lifecycle and waits until progress is gone and
 * one of these outcomes has happened. The first test opens the pager with the intent that was
 * started and reads its index label and page count; printed lines trace each screen.
 */
package com.sytadex.go.launcherex.theme.classic;

import static apiserver.TestServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import apiserver.ApiServer;
import apiserver.TestServer;
import cn.m15.demo.wpalbum.activity.WpDetailActivity;
import cn.m15.demo.wpalbum.model.WpAlbumDetail;

import com.sytadex.go.weatherex.systemwidgetskin.dreamy.mayi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The app's start as a home screen starts it; the README's start command prints each screen. */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    private final Application mApp = RuntimeEnvironment.getApplication();

    /** Launches ViewPageActivity from the launcher intent; returns what it opens. */
    private Intent start() throws Exception {
        Intent launch = mApp.getPackageManager().getLaunchIntentForPackage(mApp.getPackageName());
        // Confirms that ViewPageActivity is the manifest's launcher entry, not just some activity
        // built by hand.
        assertEquals(ViewPageActivity.class.getName(), launch.getComponent().getClassName());
        ActivityController<ViewPageActivity> controller = Robolectric.buildActivity(ViewPageActivity.class, launch);
        // Progress must already be visible after create alone, before start and resume.
        View progress = controller.create().get().findViewById(R.id.pb_progress);
        assertEquals(View.VISIBLE, progress.getVisibility());
        System.out.println("ViewPageActivity: progress shown");
        controller.start().resume().visible();
        // Both conditions are needed: progress gone alone would not tell a toast from a started
        // activity, and the caller needs the outcome.
        waitUntil(() -> progress.getVisibility() == View.GONE && (ShadowToast.getLatestToast() != null
                || shadowOf(controller.get()).peekNextStartedActivity() != null));
        System.out.println("ViewPageActivity: progress dismissed");
        // Consumes the started intent; returns null when the load only produced a toast.
        return shadowOf(controller.get()).getNextStartedActivity();
    }

    @Test
    public void startOpensThemeAlbumInWallpaperPager() throws Exception {
        ApiServer server = TestServer.start(mApp);
        try {
            Intent opened = start();
            WpAlbumDetail album = opened.getParcelableExtra("wp_album");
            // Built from the very intent that was started, so the pager reads the same "wp_album"
            // extra.
            WpDetailActivity pager = Robolectric.buildActivity(WpDetailActivity.class, opened).setup().get();
            View bar = pager.getWindow().getDecorView();
            // The two texts are joined with nothing between them, so together they must read "1 /
            // 12".
            String label = ((TextView) bar.findViewById(R.id.tv_wp_current_index)).getText().toString()
                    + ((TextView) bar.findViewById(R.id.tv_wp_amount)).getText();
            int pages = ((ViewPager) pager.findViewById(R.id.vp_wallpaper)).getAdapter().getCount();
            System.out.println("WpDetailActivity: album \"" + album.mName + "\", label \"" + label + "\", "
                    + pages + " pages");
            // Reads wallpapers by page index, so this relies on the album holding at least as many
            // wallpapers as the pager has pages.
            for (int i = 0; i < pages; i++) {
                System.out.println("  page " + (i + 1) + ": " + album.mWallpapers.get(i).mSource);
            }
            assertEquals(mApp.getPackageName(), album.mPackageName);
            assertEquals("Dreamy", album.mName);
            assertEquals("1 / 12", label);
            assertEquals(12, pages);
        } finally {
            server.stop();
        }
    }

    @Test
    public void startWithoutServerShowsErrorAndOpensNothing() throws Exception {
        // No server was started, so the load fails: nothing opens and the album_load_failed toast
        // is shown.
        assertNull(start());
        System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        assertEquals(mApp.getString(R.string.album_load_failed), ShadowToast.getTextOfLatestToast());
    }
}
