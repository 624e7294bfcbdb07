/*
 * Checks two switches of SettingsViewModel under Robolectric against the AppSettings it writes.
 * Switching protection off must clear both the protected and auto-protect flags, update the
 * protected-on LiveData and enqueue the UncoverAllJob unique work. Switching auto-protect on
 * without premium must leave it off and fire the premium warning. Each test gets a fresh view
 * model over the application's default SharedPreferences.
 */
package com.fenrarel.galleryprotector.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import app.media.AlarmTrigger;
import app.media.EventBus;
import app.settings.AppSettings;

import com.fenrarel.galleryprotector.job.UncoverAllJob;

import cover.CoverAnalytics;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The settings page's switches as SettingsViewModel writes them.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsPageTest {
    private Application app;
    private AppSettings settings;
    private SettingsViewModel viewModel;

    @Before
    public void create() {
        app = RuntimeEnvironment.getApplication();
        // The view model and the assertions read and write the same default SharedPreferences
        // through this one AppSettings, so a write by the view model shows up directly in
        // settings.
        settings = new AppSettings(PreferenceManager.getDefaultSharedPreferences(app));
        // CoverAnalytics and the view model share one AlarmTrigger instance.
        AlarmTrigger sensitivity = new AlarmTrigger(settings, new EventBus());
        viewModel = new SettingsViewModel(app, settings, new CoverAnalytics(app, settings, sensitivity), null, null,
                sensitivity, null);
    }

    @Test
    public void instantBlockingOffIsStoredAndUncoversTheInstantBlocks() throws Exception {
        settings.setProtectedOn(true);
        settings.setAutoProtectEnabled(true);
        // Loads the flags just stored into the view model's state, so the switch below acts on
        // protection that is already on.
        viewModel.refreshState();

        viewModel.setProtectionEnabled(false);
        // Runs the work posted to the main looper, so LiveData values and anything enqueued from
        // there are in place before the asserts.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(settings.isProtectedOn());
        assertFalse(settings.isAutoProtectEnabled());
        assertFalse(viewModel.getProtectedOnLive().getValue());
        // The uncover job is unique work named by the class's simple name; get() blocks on the
        // future, and a size of one shows it was enqueued.
        List<WorkInfo> uncover = WorkManager.getInstance(app)
                .getWorkInfosForUniqueWork(UncoverAllJob.class.getSimpleName()).get();
        assertEquals(1, uncover.size());
    }

    @Test
    public void removeWatermarkWithoutPremiumStaysOffAndAsksForTheUpgrade() {
        boolean[] warned = {false};
        // observeForever needs no lifecycle owner; the one-element array lets the lambda record
        // that a warning came.
        viewModel.getPremiumWarning().observeForever(ignored -> warned[0] = true);

        viewModel.setAutoProtect(true);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(warned[0]);
        assertFalse(settings.isAutoProtectEnabled());
        assertFalse(viewModel.getAutoProtectLive().getValue());
    }
}
