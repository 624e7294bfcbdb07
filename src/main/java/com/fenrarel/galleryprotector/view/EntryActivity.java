/*
 * Picks the screen the app opens on and hands off to it. After dependency injection it builds a
 * protection-status view model and records the day in the preference store. It then starts the
 * chosen activity with the incoming intent's extras copied over, and finishes itself so it is not
 * left behind that screen.
 */
package com.fenrarel.galleryprotector.view;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.fenrarel.galleryprotector.GalleryProtectorApplication;
import com.fenrarel.galleryprotector.view.main.paged.MainPagedActivity;
import com.fenrarel.galleryprotector.viewmodel.ProtectionStatusViewModel;

import cover.CoverAnalytics;
import dagger.Lazy;
import app.media.AlarmTrigger;
import app.media.AnalyticsTracker;
import app.media.PreferenceStore;

public class EntryActivity extends FragmentActivity {

    AlarmTrigger analyticsTracker;
    Lazy featureFlags;
    ViewModelProvider.Factory viewModelFactory;
    CoverAnalytics lifecycleFactory;
    AnalyticsTracker settingsStore;
    Lazy lockStateProvider;
    PreferenceStore appInitializer;
    private ProtectionStatusViewModel entryViewModel;

    private Intent createLaunchIntent(Intent requestedIntent) {
        final Class<?> activityClass;
        // Enabled protection routes to the lock screen even when ARG_SKIP_SPLASH is true; the skip
        // flag only matters when protection is off.
        if (entryViewModel.isProtectionEnabled()) {
            activityClass = LockscreenActivity.class;
        } else if (requestedIntent != null && requestedIntent.getBooleanExtra("ARG_SKIP_SPLASH", false)) {
            activityClass = MainPagedActivity.class;
        } else {
            activityClass = SplashScreen.class;
        }
        final Intent launchIntent = new Intent(getApplicationContext(), activityClass);
        if (requestedIntent != null) {
            launchIntent.putExtras(requestedIntent);
        }
        return launchIntent;
    }

    private void injectDependencies() {
        ((GalleryProtectorApplication) getApplication()).getAppComponent().inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        injectDependencies();
        // viewModelFactory is only filled by injectDependencies, so this has to come after it.
        entryViewModel = new ViewModelProvider(this, viewModelFactory).get(ProtectionStatusViewModel.class);
        appInitializer.recordDay();
        // Passing getIntent keeps the caller's extras on the next screen.
        startActivity(createLaunchIntent(getIntent()));
        finish();
    }
}
