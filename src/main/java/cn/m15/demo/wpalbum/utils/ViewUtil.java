/*
 * Wraps findViewById with a generic cast, and removes a global layout listener from a view's tree
 * observer.
 */
package cn.m15.demo.wpalbum.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;

public class ViewUtil {

    /** findViewById, cast to the caller's type. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T find(Activity activity, int id) {
        // The cast is unchecked, so a wrong target type fails with ClassCastException at the
        // caller's assignment, and an id that is not found gives null.
        return (T) activity.findViewById(id);
    }

    /** findViewById, cast to the caller's type. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View view, int id) {
        return (T) view.findViewById(id);
    }

    public static void removeGlobalOnLayoutListener(View view,
            ViewTreeObserver.OnGlobalLayoutListener listener) {
        // removeOnGlobalLayoutListener needs API 16 or later.
        view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
    }
}
