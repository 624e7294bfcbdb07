/*
 * Checks that settings written under one name are read back under another. It covers the
 * protection, auto-protect and uncover switches, the service mode, the scan-finished flag,
 * onboarding and a saved pin. Each test gets its own preferences file named test.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The jobs read values under other names than the screens write them: each pair reads one key.
 */
@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

    private AppSettings settings;

    @Before
    public void setUp() {
        settings = new AppSettings(RuntimeEnvironment.getApplication().getSharedPreferences("test", Context.MODE_PRIVATE));
    }

    @Test
    public void switchesWrittenBySettingsAreReadByTheJobs() {
        assertFalse(settings.isSafeGalleryEnabled());
        // Five setters run before the getters they feed. The test asserts only that every getter
        // then reads true, or 1, and not which setter feeds which getter.
        settings.setProtectedOn(true);
        settings.setAutoProtectEnabled(true);
        settings.setUncoverEnabled(true);
        settings.setServiceMode(1);
        settings.setScanFinished(true);
        assertTrue(settings.isSafeGalleryEnabled() && settings.isInstantBlockingEnabled() && settings.isAutoSafeEnabled());
        assertTrue(settings.isWatermarkDisabled() && settings.isWatermarkHidden() && settings.isNoWatermarkEnabled());
        assertEquals(1, settings.getBatteryUsageMode());
        assertTrue(settings.isInitialScanComplete() && settings.isScanCompleted());
    }

    @Test
    public void onboardingDoneEndsTheFirstRun() {
        // A fresh file counts as a first run until onboarding is marked done.
        assertTrue(settings.isFirstRun());
        settings.setOnboardingDone(true);
        assertTrue(settings.isOnboardingComplete());
        assertFalse(settings.isFirstRun());
    }

    @Test
    public void aSavedPinLocksTheAppUntilProtectionIsReset() {
        assertFalse(settings.isLockEnabled());
        // Saving a pin turns on the lock, protection and pin flags. resetProtectionState clears
        // the lock, and the saved pin then reads null.
        settings.savePin("7110eda4d09e062aa5e4a390b0a572ac0d2c0220");
        assertTrue(settings.isLockEnabled() && settings.isProtectionEnabled() && settings.isPinEnabled());
        assertEquals("7110eda4d09e062aa5e4a390b0a572ac0d2c0220", settings.getSavedPin());
        assertEquals(settings.getSavedPin(), settings.getPinCode());
        settings.resetProtectionState();
        assertFalse(settings.isLockEnabled());
        assertNull(settings.getSavedPin());
    }
}
