/*
 * Returns the path of the external storage root as a string.
 */
package com.sytadex.go.launcherex.theme.classic;

import android.os.Environment;

public class FileUtil {

    /** The path of the external storage's root. */
    public static String getSdDirectory() {
        return Environment.getExternalStorageDirectory().getPath();
    }
}
