/*
 * Tests EntryActivity's routing and its injected view model factory. routedTo() launches the
 * activity and reads which activity it started next. A fresh install goes to the splash screen; a
 * saved PIN sends it to the lockscreen. The factory test injects an activity built directly, with
 * no lifecycle run. It gives the device a battery broadcast and an external volume, then builds
 * each mapped view model and checks that an unmapped class is refused.
 */
package com.fenrarel.galleryprotector.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;

import androidx.lifecycle.ViewModel;

import app.settings.AppSettings;

import com.fenrarel.galleryprotector.GalleryProtectorApplication;
import com.fenrarel.galleryprotector.viewmodel.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EntryActivityTest {

    /**
     * A ViewModel that the factory has no mapping for.
     */
    public static class Unmapped extends ViewModel {
    }

    /**
     * setup() runs the activity through create, start and resume, which starts the routed
     * activity. If no activity was started, this fails at getComponent.
     */
    private String routedTo() {
        Robolectric.buildActivity(EntryActivity.class).setup();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void aFreshInstallGoesToTheSplashScreen() {
        assertEquals(SplashScreen.class.getName(), routedTo());
    }

    @Test
    public void protectionOnGoesToTheLockscreen() {
        // The PIN is written into default shared preferences before launch. A saved PIN is what
        // makes EntryActivity route to the lockscreen.
        new AppSettings(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())).savePin("1234");
        assertEquals(LockscreenActivity.class.getName(), routedTo());
    }

    @Test
    public void theInjectedFactoryBuildsEachMappedViewModelAndRefusesOthers() {
        // The activity is only constructed and injected, never started, so only its injected
        // fields are checked.
        EntryActivity activity = new EntryActivity();
        ((GalleryProtectorApplication) RuntimeEnvironment.getApplication()).getAppComponent().inject(activity);
        assertNotNull(activity.appInitializer);
        assertNotNull(activity.lockStateProvider.get());
        // The power monitor (StartupViewModel, SettingsViewModel) reads the battery state a device
        // always holds.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED));
        // Gives Robolectric an external volume, which storage checks such as all-files access read
        // through Environment.
        ShadowEnvironment.addExternalDir("sdcard");
        Class[] mapped = {StartupViewModel.class, SettingsViewModel.class, ProtectionStatusViewModel.class, QuickScanViewModel.class,
                GalleryViewModel.class, FileListViewModel.class, UnlockViewModel.class,
                PinCodeViewModel.class, GalleryViewModel2.class, WelcomeBackViewModel.class,
                NonEmptyItemsViewModel.class, SelectionViewModel.class, AutoHideViewModel.class,
                CategoryViewModel.class, RecentlyAnalyzedViewModel.class};
        for (Class type : mapped) {
            // Each created view model must be exactly the requested class, not a subclass or a
            // substitute.
            assertEquals(type, activity.viewModelFactory.create(type).getClass());
        }
        // A class outside the map throws IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> activity.viewModelFactory.create(Unmapped.class));
    }
}
