/*
 * Checks WpDetailActivity under Robolectric. An album sent by goToActivity must survive a Parcel
 * round trip and fill the pager. The page label and the current page must survive recreation, and
 * images must load from the test server at the page's size. The download button must try the store
 * app, then a browser, then a toast, and the banner must hide when its ad fails. open builds the
 * album and the launching intent, and handle installs a fake app for one URI scheme.
 */
package cn.m15.demo.wpalbum.activity;

import static apiserver.TestServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Parcel;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import apiserver.ApiServer;
import apiserver.TestServer;
import cn.m15.demo.wpalbum.model.Wallpaper;
import cn.m15.demo.wpalbum.model.WpAlbumDetail;

import com.sytadex.go.launcherex.theme.classic.RecommendedForYouActivity;
import com.sytadex.go.weatherex.systemwidgetskin.dreamy.mayi.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Robolectric runs the framework on the JVM, with shadows that let the test read started intents,
 * toasts and the package manager.
 */
@RunWith(RobolectricTestRunner.class)
public class WpDetailActivityTest {

    /**
     * goToActivity from another screen with an album of count wallpapers (none: a null list). The
     * intent crosses a Parcel, as it would between processes.
     */
    private static ActivityController<WpDetailActivity> open(int count) {
        WpAlbumDetail album = new WpAlbumDetail();
        album.mPackageName = "com.example.album";
        // A negative count gives a null list, for which goToActivity must start nothing, so open
        // returns null.
        album.mWallpapers = count < 0 ? null : new ArrayList<Wallpaper>();
        // Ids run from 101 to 100 + count, e.g. count 3 gives /wp/101.png to /wp/103.png;
        // assertPagesLoaded rebuilds paths from this numbering.
        for (int id = 101; id <= 100 + count; id++) {
            Wallpaper wallpaper = new Wallpaper();
            wallpaper.mSource = "http://127.0.0.1:8716/wp/" + id + ".png";
            album.mWallpapers.add(wallpaper);
        }
        // A real started activity is needed as the caller, so that its shadow records the intent
        // goToActivity starts.
        Activity from = Robolectric.setupActivity(RecommendedForYouActivity.class);
        WpDetailActivity.goToActivity(from, 0, album);
        Intent started = shadowOf(from).getNextStartedActivity();
        // No intent means goToActivity refused the album.
        if (started == null) {
            return null;
        }
        // Writing the whole Intent and reading it back forces the album through writeToParcel and
        // the Parcel constructor.
        Parcel parcel = Parcel.obtain();
        started.writeToParcel(parcel, 0);
        // Rewinds the Parcel so that createFromParcel reads from the start rather than the end.
        parcel.setDataPosition(0);
        // setup runs create, start, resume and visible, so the views are laid out before any
        // assertion.
        return Robolectric.buildActivity(WpDetailActivity.class, Intent.CREATOR.createFromParcel(parcel)).setup();
    }

    private static String label(Activity activity) {
        View bar = activity.getWindow().getDecorView();
        // Joins the index and amount views' texts, which together must read like "1 / 3".
        return ((TextView) bar.findViewById(R.id.tv_wp_current_index)).getText().toString()
                + ((TextView) bar.findViewById(R.id.tv_wp_amount)).getText();
    }

    /** Every page in the pager gets its image from the server, at the page's size. */
    private static void assertPagesLoaded(ViewPager pager, ApiServer server) throws Exception {
        // Only the pages the pager has built are checked: the current page and its neighbours.
        for (int i = 0; i < pager.getChildCount(); i++) {
            ImageView page = (ImageView) pager.getChildAt(i);
            // Images load in the background, so each page is waited for rather than checked at
            // once.
            waitUntil(() -> page.getDrawable() != null);
            Bitmap image = ((BitmapDrawable) page.getDrawable()).getBitmap();
            // Comparing "WxH" strings gives one failure message that shows both sizes.
            assertEquals(page.getWidth() + "x" + page.getHeight(), image.getWidth() + "x" + image.getHeight());
        }
        // Rebuilds the current page's path as "10" plus item + 1, e.g. item 2 on a 480-wide pager
        // gives "/wp/103.png?width=480"; this holds for at most nine wallpapers.
        assertTrue(server.imageRequests.contains("/wp/10" + (pager.getCurrentItem() + 1)
                + ".png?width=" + pager.getWidth()));
    }

    @Test
    public void pagerShowsEveryWallpaperAndKeepsItsPage() throws Exception {
        // The server must be running before open, since the activity starts loading images as soon
        // as it is set up.
        ApiServer server = TestServer.start(RuntimeEnvironment.getApplication());
        try {
            ActivityController<WpDetailActivity> controller = open(3);
            ViewPager pager = controller.get().findViewById(R.id.vp_wallpaper);
            assertEquals(3, pager.getAdapter().getCount());
            assertEquals("1 / 3", label(controller.get()));
            assertPagesLoaded(pager, server);

            // false skips the scroll animation, so the page and label change at once.
            pager.setCurrentItem(2, false);
            assertEquals("3 / 3", label(controller.get()));
            assertPagesLoaded(pager, server);

            // recreate goes through saved instance state, so the current item and the label must
            // be restored from it.
            controller.recreate();
            pager = controller.get().findViewById(R.id.vp_wallpaper);
            assertEquals(2, pager.getCurrentItem());
            assertEquals("3 / 3", label(controller.get()));
        } finally {
            // Stopped in finally, so a failed assertion does not leave the port bound for the next
            // test.
            server.stop();
        }
        // Runs after the server stops, since a null list must start no activity at all.
        assertNull(open(-1));
    }

    @Test
    public void downloadOpensPlayStoreElseBrowserElseToast() {
        WpDetailActivity activity = open(1).get();
        // Makes startActivity throw for intents that no installed app resolves, as on a device, so
        // each fallback is actually exercised.
        shadowOf(activity.getApplication()).checkActivities(true);
        View download = activity.findViewById(R.id.btn_download);

        // With no handler installed, both attempts fail and the toast is shown.
        download.performClick();
        assertEquals(activity.getString(R.string.wpa_no_google_play_or_browser),
                ShadowToast.getTextOfLatestToast());

        // An https handler lets the browser fallback succeed, while the store link still fails.
        handle(activity, "com.example.browser", "https");
        download.performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString()
                .startsWith("https://play.google.com/store/apps/details?id=com.example.album&referrer="));

        // Once a market handler exists, the store link wins over the browser.
        handle(activity, "com.android.vending", "market");
        download.performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        // The store intent is tied to the store package rather than left to a chooser.
        assertEquals("com.android.vending", store.getPackage());
        // The referrer is compared in its encoded form, exactly as the intent carries it.
        assertEquals("market://details?id=com.example.album&referrer=utm_source%3Dcom.gau.go."
                + "launcherex_theme%26utm_medium%3DHyperlink%26utm_campaign%3Dcom.gau.go.launcherex_theme",
                store.getDataString());
    }

    /** Installs an app that views URIs of the scheme. */
    private static void handle(Activity activity, String pkg, String scheme) {
        // The activity class name is built from the package; only the filter's resolution matters.
        ComponentName app = new ComponentName(pkg, pkg + ".View");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        // Implicit intents sent through startActivity resolve only to filters that include
        // CATEGORY_DEFAULT.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        // The activity must exist before a filter can be attached to it.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(app);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(app, filter);
    }

    @Test
    public void bannerIsHiddenWhenItsAdFails() throws Exception {
        WpDetailActivity activity = open(1).get();
        // The banner's ad fails in this environment, and the view must turn GONE within
        // waitUntil's ten seconds.
        waitUntil(() -> activity.findViewById(R.id.ad_view).getVisibility() == View.GONE);
    }
}
