/*
 * Builds thumbnail URLs by adding a width query parameter to an image URL.
 */
package cn.m15.demo.wpalbum.utils;

import android.net.Uri;

public class ImageUrlUtil {

    /** The URL of the wallpaper's thumbnail at the given width. */
    public static String getThumb(String source, int width) {
        // Keeps any existing query; e.g. "/wp/101.png" at 720 becomes "/wp/101.png?width=720".
        return Uri.parse(source).buildUpon()
                .appendQueryParameter("width", String.valueOf(width)).build().toString();
    }
}
