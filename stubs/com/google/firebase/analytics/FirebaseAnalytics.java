// Stand-in for Firebase Analytics, which no registry here serves: events and user properties go to
// the log; the app instance id is a random id kept for the process.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    /**
     * New each process, unlike Firebase, which keeps the id across app launches.
     */
    private final String appInstanceId = UUID.randomUUID().toString();

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        Log.i(TAG, "event " + name + (params == null ? "" : " " + params));
    }

    public void setUserProperty(String name, String value) {
        Log.i(TAG, "user property " + name + " = " + value);
    }

    public Task<String> getAppInstanceId() {
        return Tasks.forResult(appInstanceId);
    }
}
