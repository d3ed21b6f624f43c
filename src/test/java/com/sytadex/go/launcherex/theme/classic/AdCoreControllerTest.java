/*
 * Tests the ad flow of AdCoreController inside a RecommendedForYouActivity host.
 * AdSdkApi.deliverNext decides what the next ad load reports, and the main looper is advanced by
 * hand so that posted callbacks and timeouts run at known points. The per-source counters on
 * AdCoreController are static, so each test resets them first. Every test checks which source was
 * shown, whether the progress view was up while loading and gone afterwards, and that the finish
 * callback ran exactly once (or not yet, while a full-screen ad is open).
 */
package com.sytadex.go.launcherex.theme.classic;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;
import com.jiubang.commerce.ad.AdSdkApi;
import com.jiubang.commerce.ad.bean.AdModuleInfoBean;
import com.jiubang.commerce.ad.http.bean.BaseModuleDataItemBean;
import com.jiubang.commerce.ad.sdk.bean.SdkAdSourceAdInfoBean;
import com.jiubang.commerce.ad.sdk.bean.SdkAdSourceAdWrapper;
import com.sytadex.go.weatherex.systemwidgetskin.dreamy.mayi.R;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdCoreControllerTest {

    private static final Integer[] FILTER = {39};
    /**
     * In milliseconds; show() idles the main looper for exactly this long, so the timeout has
     * passed before its assertions.
     */
    private static final long TIMEOUT = 5000;

    private RecommendedForYouActivity mHost;
    /**
     * Counts calls of the finish callback; tests expect exactly 1, or 0 while a full-screen ad is
     * still open.
     */
    private int mFinished;
    private final AdCoreController.IShowAdFinished mOnFinished = () -> mFinished++;

    @Before
    public void resetCounts() {
        AdCoreController.sMobilCoreAdCount = 0;
        AdCoreController.sFacebookAdCount = 0;
        AdCoreController.sAdmobAdCount = 0;
        // setupActivity takes the host through create, start and resume, so its layout, including
        // the progress view, exists.
        mHost = Robolectric.setupActivity(RecommendedForYouActivity.class);
    }

    private boolean progressShown() {
        return mHost.findViewById(R.id.pb_progress).getVisibility() == View.VISIBLE;
    }

    /** Delivers the bean through a showAd with filter and timeout, and runs past the timeout. */
    private void show(AdModuleInfoBean bean) {
        // Must come before showAd: AdSdkApi hands the bean to the next load only and then clears
        // it, so later loads report a failure.
        AdSdkApi.deliverNext(bean);
        new AdCoreController(mHost).showAd(mOnFinished, FILTER, TIMEOUT);
        // The progress view goes up at once, before the posted load answer runs.
        assertTrue(progressShown());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(TIMEOUT));
        assertFalse(progressShown());
    }

    /**
     * Each ad object gets its own wrapper. With no ads the list is empty, not null; a test builds
     * the null case by hand.
     */
    private static AdModuleInfoBean bean(int adType, int dataSource, Object... ads) {
        ArrayList<SdkAdSourceAdWrapper> wrappers = new ArrayList<>();
        for (Object ad : ads) {
            wrappers.add(new SdkAdSourceAdWrapper(ad));
        }
        return new AdModuleInfoBean(adType, new BaseModuleDataItemBean(dataSource),
                new SdkAdSourceAdInfoBean(wrappers));
    }

    @Test
    public void noAdFallsBackToMobileCoreAndFinishesOnce() {
        // No bean was handed over, so the load answers with a failure. The controller falls back
        // to MobileCore, whose showInterstitial confirms at once as not ready.
        new AdCoreController(mHost).showAd(mOnFinished, null);
        assertTrue(progressShown());
        // Runs the posted failure; progress is gone and the finish count is 1 right after.
        shadowOf(getMainLooper()).idle();
        assertFalse(progressShown());
        assertEquals(1, AdCoreController.sMobilCoreAdCount);
        assertEquals(1, mFinished);

        // Advancing past DELAYED_TIME proves that no delayed step shows a second MobileCore ad or
        // finishes again.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(AdCoreController.DELAYED_TIME));
        assertEquals(1, AdCoreController.sMobilCoreAdCount);
        assertEquals(1, mFinished);
    }

    @Test
    public void loadedInterstitialsAreShownAndCounted() {
        InterstitialAd facebook = new InterstitialAd(true);
        show(bean(2, 0, facebook));
        assertTrue(facebook.isShown());
        assertEquals(1, AdCoreController.sFacebookAdCount);

        // Fully qualified because the Facebook and AdMob classes share the simple name
        // InterstitialAd.
        com.google.android.gms.ads.InterstitialAd admob = new com.google.android.gms.ads.InterstitialAd(true);
        show(bean(2, 0, admob));
        assertTrue(admob.isShown());
        assertEquals(1, AdCoreController.sAdmobAdCount);
        // A shown interstitial means no MobileCore fallback.
        assertEquals(0, AdCoreController.sMobilCoreAdCount);
    }

    @Test
    public void nativeAdOpensFullScreenAndFinishesWhenClosed() {
        // A native ad with a title is loaded, so the controller opens MyFullscreenAdActivity
        // instead of finishing right away.
        show(bean(2, 0, new NativeAd("Sunny days")));
        Intent started = shadowOf(mHost).getNextStartedActivity();
        assertEquals(MyFullscreenAdActivity.class.getName(), started.getComponent().getClassName());
        // Finishing waits until the full-screen activity has been dealt with.
        assertEquals(0, mFinished);

        // Built from the started intent so it gets the same extras. The prompt button is clicked
        // and the activity torn down, and the finish arrives once the main looper runs.
        ActivityController<MyFullscreenAdActivity> ad =
                Robolectric.buildActivity(MyFullscreenAdActivity.class, started).setup();
        ad.get().findViewById(R.id.btn_prompt).performClick();
        ad.pause().stop().destroy();
        shadowOf(getMainLooper()).idle();
        assertEquals(1, mFinished);
    }

    @Test
    public void adsThatCannotShowFinishWithoutAd() {
        // These can never show: ad type 1, no ad list at all, an empty list, and an object of no
        // known ad class. Each must still finish exactly once.
        AdModuleInfoBean[] beans = {
                bean(1, 0, new InterstitialAd(true)),
                new AdModuleInfoBean(2, new BaseModuleDataItemBean(0), null),
                bean(2, 0),
                bean(2, 0, "unknown ad"),
        };
        for (AdModuleInfoBean bean : beans) {
            // Reset per bean, since each show() is checked on its own.
            mFinished = 0;
            show(bean);
            assertEquals(1, mFinished);
        }
        assertEquals(0, AdCoreController.sFacebookAdCount);
        assertNull(shadowOf(mHost).getNextStartedActivity());

        // One unloaded ad of each kind: a Facebook interstitial, a native ad without a title and
        // an AdMob interstitial. None may be shown or open an activity.
        Object[] unloaded = {new InterstitialAd(false), new NativeAd(null),
                new com.google.android.gms.ads.InterstitialAd(false)};
        for (Object ad : unloaded) {
            mFinished = 0;
            show(bean(2, 0, ad));
            assertEquals(1, mFinished);
        }
        assertNull(shadowOf(mHost).getNextStartedActivity());
    }

    @Test
    public void dataSourceNineGoesToMobileCore() {
        // Data source 9 routes to MobileCore even though the bean holds a loaded Facebook
        // interstitial, which is never counted.
        show(bean(2, 9, new InterstitialAd(true)));
        assertEquals(1, AdCoreController.sMobilCoreAdCount);
        assertEquals(0, AdCoreController.sFacebookAdCount);
        assertEquals(1, mFinished);
    }
}
