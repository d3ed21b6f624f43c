/*
 * Gives the album's activities a shared check on whether an activity can still take view changes;
 * a null activity counts as unavailable.
 */
package cn.m15.demo.wpalbum.activity;

import android.app.Activity;

/**
 * Base activity of the wallpaper-album module.
 */
public class BaseActivity extends Activity {

    /**
     * True while the activity is neither finishing nor destroyed, so its views may still change.
     */
    protected boolean isAvailable(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
