// Stand-in for ExoPlayer's Util: the user agent sent when a video is read over HTTP.
package com.google.android.exoplayer2.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public final class Util {
    private Util() {
    }

    /** "name/version (Linux;Android release)", with "?" when the app's version can't be read. */
    public static String getUserAgent(Context context, String applicationName) {
        String versionName;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "?";
        }
        // This omits the ExoPlayer version that the real user agent appends.
        return applicationName + "/" + versionName + " (Linux;Android " + Build.VERSION.RELEASE + ")";
    }
}
