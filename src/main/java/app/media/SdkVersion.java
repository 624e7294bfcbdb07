/*
 * Compares the running SDK level against an inclusive minimum; both Marshmallow checks perform the
 * same API 23 test.
 */
package app.media;

import android.os.Build;

public abstract class SdkVersion {
    public static boolean isAtLeastNougat() {
        return isAtLeastSdk(Build.VERSION_CODES.N);
    }

    public static boolean isAtLeastMarshmallow() {
        return isAtLeastSdk(Build.VERSION_CODES.M);
    }

    public static boolean isAtLeastMarshmallowAlt() {
        return isAtLeastSdk(Build.VERSION_CODES.M);
    }

    public static boolean isAtLeastSdk(int version) {
        return Build.VERSION.SDK_INT >= version;
    }
}
