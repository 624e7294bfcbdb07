// Stand-in for Firebase Remote Config, which no registry here serves. There is no server: a fetch
// fails, and every key reads as a static value, so callers fall back to their own defaults.
package com.google.firebase.remoteconfig;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.Collections;
import java.util.Map;

public class FirebaseRemoteConfig {
    public static final int VALUE_SOURCE_STATIC = 0;

    private static final String TAG = "RemoteConfig";
    private static final FirebaseRemoteConfigValue STATIC_VALUE = new FirebaseRemoteConfigValue("", VALUE_SOURCE_STATIC);
    private static FirebaseRemoteConfig instance;

    /** Throws IllegalStateException until the default FirebaseApp is set up. */
    public static synchronized FirebaseRemoteConfig getInstance() {
        FirebaseApp.getInstance();
        if (instance == null) instance = new FirebaseRemoteConfig();
        return instance;
    }

    /**
     * The settings are dropped, unlike Firebase, which applies them.
     */
    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    public Task<Void> setDefaultsAsync(int resourceId) {
        Log.i(TAG, "defaults resource " + resourceId + " not read: callers keep their own defaults");
        return Tasks.forResult(null);
    }

    public Task<Boolean> fetchAndActivate() {
        return Tasks.forException(new IllegalStateException("No Remote Config server"));
    }

    /**
     * Empty even after defaults are set, unlike Firebase.
     */
    public Map<String, FirebaseRemoteConfigValue> getAll() {
        return Collections.emptyMap();
    }

    public FirebaseRemoteConfigValue getValue(String key) {
        return STATIC_VALUE;
    }

    public boolean getBoolean(String key) {
        return false;
    }

    public double getDouble(String key) {
        return 0;
    }

    public String getString(String key) {
        return STATIC_VALUE.asString();
    }
}
