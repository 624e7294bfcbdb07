// Stand-in for the session-recording SDK's facade (Smartlook), which no registry here serves: it
// records nothing; it keeps the views registered as hidden from recordings.
package com.smartlook.sdk.smartlook;

import android.util.Log;
import android.view.View;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public final class Smartlook {
    private static final String TAG = "Smartlook";
    private static final Set<View> blacklistedViews = Collections.synchronizedSet(
            Collections.newSetFromMap(new WeakHashMap<>()));

    private Smartlook() {
    }

    /**
     * The key is ignored.
     */
    public static void setupAndStartRecording(String key) {
        Log.i(TAG, "no recording service: the session is not recorded");
    }

    public static void enableCrashlytics(boolean enabled) {
        Log.i(TAG, "crash reports " + (enabled ? "enabled" : "disabled"));
    }

    public static void registerBlacklistedView(View view) {
        blacklistedViews.add(view);
    }
}
