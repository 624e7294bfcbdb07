// Stand-in for Firebase Crashlytics, which no registry here serves: breadcrumbs and reports go to
// the log.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {
    private static final String TAG = "Crashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    /**
     * Unlike Firebase, works without a default FirebaseApp set up.
     */
    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        Log.i(TAG, message);
    }

    public void recordException(Throwable throwable) {
        Log.w(TAG, "non-fatal report", throwable);
    }
}
