/*
 * Shows one album's wallpapers in a swipeable pager, with a page counter in the action bar, a
 * bottom banner ad and a download button that opens the album's store page. Callers start it
 * through goToActivity, which packs the start index and the parcelable album into the intent.
 * onCreate reads them back, but prefers the index saved in onSaveInstanceState after recreation.
 * The page listener and onCreateOptionsMenu both route mCurrentIndex through updateCurrentIndex,
 * which writes text only once the menu has built the counter view.
 */
package cn.m15.demo.wpalbum.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.m15.demo.wpalbum.model.Wallpaper;
import cn.m15.demo.wpalbum.model.WpAlbumDetail;
import cn.m15.demo.wpalbum.utils.ImageUrlUtil;
import cn.m15.demo.wpalbum.utils.ViewUtil;

import com.sytadex.go.weatherex.systemwidgetskin.dreamy.mayi.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class WpDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Used both as the intent extra key and as the saved-state key for the page index.
     */
    private static final String ARGS_CURRENT_INDEX = "current_index";
    private static final String ARGS_WP_ALBUM = "wp_album";

    /**
     * Appended unchanged to both the store app URI and the web URI, so either path carries the
     * same referrer parameters.
     */
    private static final String GP_REFERRER = "&referrer=utm_source%3Dcom.gau.go.launcherex_theme" +
            "%26utm_medium%3DHyperlink" + "%26utm_campaign%3Dcom.gau.go.launcherex_theme";

    private WpAlbumDetail mWpAlbum;
    /**
     * Zero-based position of the visible page; the page listener keeps it current and
     * onSaveInstanceState persists it across recreation.
     */
    private int mCurrentIndex;
    private AdView mAdView;
    /**
     * Built in onCreateOptionsMenu, so it is null until the menu exists.
     */
    private TextView mCurrentIndexTv;

    public static void goToActivity(Activity activity, int curIndex, WpAlbumDetail wpAlbum) {
        // A missing album or wallpaper list starts nothing, since onCreate reads mWallpapers
        // without checking it.
        if (wpAlbum == null || wpAlbum.mWallpapers == null) {
            return;
        }

        Intent intent = new Intent(activity, WpDetailActivity.class);
        intent.putExtra(ARGS_CURRENT_INDEX, curIndex);
        intent.putExtra(ARGS_WP_ALBUM, wpAlbum);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wp_detail);

        Intent intent = getIntent();
        mWpAlbum = intent.getParcelableExtra(ARGS_WP_ALBUM);

        // A fresh start takes the caller's index; a recreated activity takes the saved index, so a
        // rotation keeps the page the user swiped to.
        if (savedInstanceState == null) {
            mCurrentIndex = intent.getIntExtra(ARGS_CURRENT_INDEX, 0);
        } else {
            mCurrentIndex = savedInstanceState.getInt(ARGS_CURRENT_INDEX, 0);
        }

        ViewUtil.find(this, R.id.btn_download).setOnClickListener(this);

        ViewPager vpWallpaper = ViewUtil.find(this, R.id.vp_wallpaper);
        vpWallpaper.setAdapter(new WpPagerAdapter(this, mWpAlbum.mWallpapers));
        // Called before the listener is added, so this initial jump does not pass through
        // onPageSelected.
        vpWallpaper.setCurrentItem(mCurrentIndex);
        vpWallpaper.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                mCurrentIndex = position;
                updateCurrentIndex();
            }
        });

        loadBottomAd();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(ARGS_CURRENT_INDEX, mCurrentIndex);
    }

    private void loadBottomAd() {
        mAdView = ViewUtil.find(this, R.id.ad_view);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // The view is hidden only when isAvailable, inherited from BaseActivity, returns
                // true for this activity.
                if (isAvailable(WpDetailActivity.this)) {
                    mAdView.setVisibility(View.GONE);
                }
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    @Override
    protected void onDestroy() {
        // Null if onCreate never reached loadBottomAd.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_wpa_wp_detail, menu);

        // The counter layout is inflated with no parent and then installed as the menu item's
        // action view; the total comes from the album's wallpaper count.
        View menuLayout = LayoutInflater.from(this).inflate(R.layout.menu_wpa_wp_detail, null);
        TextView tvWpAmount = ViewUtil.find(menuLayout, R.id.tv_wp_amount);
        tvWpAmount.setText(String.valueOf(mWpAlbum.mWallpapers.size()));

        mCurrentIndexTv = ViewUtil.find(menuLayout, R.id.tv_wp_current_index);

        // Fills the index now, because page changes before this point found mCurrentIndexTv null
        // and left no text.
        updateCurrentIndex();

        MenuItemCompat.setActionView(menu.findItem(R.id.menu_wp_detail), menuLayout);

        return true;
    }

    private void updateCurrentIndex() {
        if (mCurrentIndexTv != null) {
            // Converts the zero-based index to one-based with a floor of 1: index 0 shows "1 / "
            // and index 4 shows "5 / ". The total sits in the separate tv_wp_amount view.
            int displayIndex = Math.max(1, mCurrentIndex + 1);
            mCurrentIndexTv.setText(String.format("%d / ", displayIndex));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_download) {
            // Uses the package name of the album the activity was started with, whatever page is
            // showing.
            goToGooglePlay(this, mWpAlbum.mPackageName);
        }
    }

    /**
     * Opens the details page for packageName in the com.android.vending package; if no activity
     * handles that intent, the web page is tried instead. A null context or empty name does
     * nothing.
     */
    private static void goToGooglePlay(Context ctx, String packageName) {
        if (ctx == null || TextUtils.isEmpty(packageName)) {
            return;
        }

        Uri uri = Uri.parse("market://details?id=" + packageName + GP_REFERRER);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        it.setPackage("com.android.vending");
        if (ctx instanceof Activity) {
            // 如果是Activity的Context, 则设置 FLAG_ACTIVITY_NO_HISTORY, 不设置FLAG_ACTIVITY_NEW_TASK
            it.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        } else {
            // 如果传进来的Context不是Activity(如是Application)的Context, 则设置FLAG_ACTIVITY_NEW_TASK
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            ctx.startActivity(it);

        } catch (ActivityNotFoundException e) {
            gotoGooglePlayBrowser(ctx, packageName);
        }
    }

    /**
     * Opens the same details page over https in whatever app handles it, and shows a toast when
     * nothing can.
     */
    private static void gotoGooglePlayBrowser(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return;
        }

        Uri playUri = Uri
                .parse("https://play.google.com/store/apps/details?id=" + packageName + GP_REFERRER);
        Intent intent = new Intent(Intent.ACTION_VIEW, playUri);
        // NEW_TASK is set for every context type here, so a non-Activity context can start it too.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(context, context.getString(R.string.wpa_no_google_play_or_browser),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Supplies one ImageView per wallpaper; the view itself is the page key, which
     * isViewFromObject relies on.
     */
    static class WpPagerAdapter extends PagerAdapter {

        Context mContext;
        private ArrayList<Wallpaper> mWallpaperList;

        public WpPagerAdapter(Context ctx, ArrayList<Wallpaper> wallpapers) {
            // Keeps the application context rather than the activity, for inflating views and for
            // Picasso.
            mContext = ctx.getApplicationContext();
            mWallpaperList = wallpapers;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final Wallpaper wallpaper = mWallpaperList.get(position);
            final ImageView imageView = (ImageView) LayoutInflater.from(mContext).inflate(
                    R.layout.item_wpa_pager_wallpaper, container, false);

            // The view has no size right after inflation, so loading waits for the first layout
            // pass.
            imageView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // Removed on the first callback, so the load is attempted at most once
                            // per view.
                            ViewUtil.removeGlobalOnLayoutListener(imageView, this);

                            int width = imageView.getWidth();
                            int height = imageView.getHeight();
                            // Example: a 1080×1920 view asks ImageUrlUtil.getThumb for a source at
                            // width 1080, then center-crops it to exactly 1080×1920. A zero
                            // dimension skips loading.
                            if (width > 0 && height > 0) {
                                Picasso.with(mContext)
                                        .load(ImageUrlUtil.getThumb(wallpaper.mSource, width))
                                        .resize(width, height)
                                        .centerCrop()
                                        .into(imageView);
                            }
                        }
                    });

            container.addView(imageView);

            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The cast matches what instantiateItem returned.
            ImageView contentView = (ImageView) object;
            container.removeView(contentView);
        }

        @Override
        public int getCount() {
            // A null list yields an empty pager.
            return mWallpaperList == null ? 0 : mWallpaperList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
