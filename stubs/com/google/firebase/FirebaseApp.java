// Stand-in for FirebaseApp (Firebase), which no registry here serves: it only records that the
// default app was set up.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static FirebaseApp defaultApp;

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (defaultApp == null) defaultApp = new FirebaseApp();
        return defaultApp;
    }

    /** Throws IllegalStateException until initializeApp has run. */
    public static synchronized FirebaseApp getInstance() {
        if (defaultApp == null) throw new IllegalStateException("Default FirebaseApp is not initialized");
        return defaultApp;
    }
}
