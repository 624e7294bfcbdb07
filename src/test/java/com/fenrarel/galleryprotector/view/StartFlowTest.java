/*
 * Drives the launch screens by building each activity in turn and reading the next started intent
 * from the application's shadow, so each test follows one route: entry, splash, then onboarding,
 * welcome back, lock screen or main screen. Background work is waited for by polling: awaitStarted
 * and idle sleep a little real time and then advance the main looper, so work on other threads can
 * post back before the looper runs. Shared preferences and the database are the state a test sets
 * before its first activity is built. PINs are typed through enterPin, which clicks numpad keys by
 * their position.
 */
package com.fenrarel.galleryprotector.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenrarel.galleryprotector.R;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.fenrarel.galleryprotector.job.BackgroundTestSupport;
import com.fenrarel.galleryprotector.view.dialogs.RateDialog;
import com.fenrarel.galleryprotector.view.main.paged.MainPagedActivity;
import com.fenrarel.galleryprotector.view.onboarding.v2.OnboardingActivity;
import com.fenrarel.galleryprotector.view.settings.LockscreenSetupActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;

import app.media.AppSession;
import app.media.ExifHelper;
import app.scan2.MediaItem;
import app.settings.AppSettings;

/**
 * The start flow from the launcher: a fresh install goes through the splash to onboarding, an
 * earlier install's database through welcome back and its own PIN to onboarding, and the main screen waits for the start checks; with
 * a PIN set, the lock screen stands in front of the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    /**
     * Robolectric gives each test a fresh application. Its shadow keeps a queue of started
     * activities, and each getNextStartedActivity call removes the intent it returns, so each
     * screen's start is read exactly once.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void freshInstallGoesFromEntryThroughSplashToOnboarding() throws Exception {
        // With empty preferences and no earlier data, the splash hands over to onboarding.
        assertEquals(OnboardingActivity.class.getName(), routeThroughSplash().getComponent().getClassName());
    }

    @Test
    public void anEarlierInstallsPinOpensItsVaultThroughWelcomeBackAndAWrongOneIsRefused() throws Exception {
        // The earlier install: PIN 2580 set through PIN setup and two items in the vault, its
        // database on storage; a reinstall then leaves the app's own settings empty.
        device();
        // Its repository works on the app's own database. The two items saved through it are read
        // back at the end to show the vault is still there after the PIN is restored.
        BackgroundTestSupport earlier = new BackgroundTestSupport();
        LockscreenSetupActivity setup = Robolectric.buildActivity(LockscreenSetupActivity.class).setup().get();
        // The PIN is typed twice; the setup screen finishes only after the second entry.
        enterPin(setup, "2580");
        enterPin(setup, "2580");
        // Up to 100 steps of 20 ms looper time, each with a short real sleep, stopping as soon as
        // the setup finishes.
        for (int i = 0; i < 100 && !setup.isFinishing(); i++) {
            idle(20);
        }
        assertTrue(setup.isFinishing());
        // The writes run inside off(...); the block returns null only because it must return a
        // value.
        BackgroundTestSupport.off(() -> {
            for (String name : new String[]{"a.jpg", "b.jpg"}) {
                earlier.repository().saveMediaItem(new MediaItem(name, "/storage/emulated/0/DCIM/" + name, name, "image/jpeg", 1, name, 0.9f, 0f, false));
            }
            return null;
        });
        // Clearing the default preferences drops the PIN and the onboarding flag but leaves the
        // database with its items, so the splash routes to welcome back instead of onboarding.
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
        Intent welcome = routeThroughSplash();
        assertEquals(WelcomeBackActivity.class.getName(), welcome.getComponent().getClassName());

        WelcomeBackActivity activity = Robolectric.buildActivity(WelcomeBackActivity.class, welcome).setup().get();
        activity.findViewById(R.id.btn_recover_gallery).performClick();
        Intent lock = awaitStarted();
        assertEquals(LockscreenActivity.class.getName(), lock.getComponent().getClassName());
        // The extra tells the lock screen it is checking the earlier install's PIN rather than
        // guarding a normal start.
        assertTrue(lock.getBooleanExtra("ARG_RESTORE_LOCK_KEY", false));
        LockscreenActivity restore = Robolectric.buildActivity(LockscreenActivity.class, lock).setup().get();
        enterPin(restore, "1111");
        // No early exit here: a refused PIN shows only as the screen still being open after the
        // full wait.
        for (int i = 0; i < 100; i++) {
            idle(20);
        }
        assertFalse("a wrong PIN is refused", restore.isFinishing());
        enterPin(restore, "2580");
        for (int i = 0; i < 100 && !restore.isFinishing(); i++) {
            idle(20);
        }
        assertTrue(restore.isFinishing());
        // Robolectric does not pass the lock screen's result back by itself, so its result code
        // and intent are handed to welcome back here; welcome back then starts onboarding.
        shadowOf(activity).receiveResult(lock, shadowOf(restore).getResultCode(), shadowOf(restore).getResultIntent());
        assertEquals(OnboardingActivity.class.getName(), awaitStarted().getComponent().getClassName());
        // Both items saved before the reinstall are still listed.
        assertEquals(2, (int) BackgroundTestSupport.off(() -> earlier.repository().getMediaItems().blockingGet().size()));
    }

    @Test
    public void afterOnboardingTheMainScreenWaitsOnTheSplashForTheStartChecks() throws Exception {
        device();
        // Onboarding is built and then left; the done flag is set by hand instead of by going
        // through its pages.
        Robolectric.buildActivity(OnboardingActivity.class).setup();
        new AppSettings(PreferenceManager.getDefaultSharedPreferences(app)).setOnboardingDone(true);
        // The main screen's animations repeat: frames follow the clock.
        ShadowChoreographer.setPaused(true);
        // The start checks have not run yet, so the main screen sends the user to the splash
        // instead of staying.
        Robolectric.buildActivity(MainPagedActivity.class).setup();
        Intent splash = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashScreen.class.getName(), splash.getComponent().getClassName());

        Robolectric.buildActivity(SplashScreen.class, splash).setup();
        Intent main = awaitStarted();
        assertEquals(MainPagedActivity.class.getName(), main.getComponent().getClassName());
        // Built from the splash's intent once the checks are done, the main screen stays open.
        assertFalse(Robolectric.buildActivity(MainPagedActivity.class, main).setup().get().isFinishing());
    }

    @Test
    public void theThirdLaunchShowsTheRatingPrompt() throws Exception {
        // With two launches counted up front, the launch through the route below is the third.
        new AppSettings(PreferenceManager.getDefaultSharedPreferences(app)).setOnboardingDone(true);
        AppSession.getInstance().incrementLaunchCount();
        AppSession.getInstance().incrementLaunchCount();
        Intent main = routeThroughSplash();
        ShadowChoreographer.setPaused(true);
        MainPagedActivity activity = Robolectric.buildActivity(MainPagedActivity.class, main).setup().get();
        // A second after the main screen opens.
        for (int i = 0; i < 20 && activity.getSupportFragmentManager().findFragmentByTag(RateDialog.TAG) == null; i++) {
            idle(100);
        }
        // Fails if the dialog was not added within 20 steps of 100 ms.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(RateDialog.TAG));
    }

    @Test
    public void theAddButtonTutorialShowsOnceAndNotAgainAfterARestart() throws Exception {
        new AppSettings(PreferenceManager.getDefaultSharedPreferences(app)).setOnboardingDone(true);
        Intent main = routeThroughSplash();
        ShadowChoreographer.setPaused(true);
        MainPagedActivity first = Robolectric.buildActivity(MainPagedActivity.class, main).setup().get();
        // The ticks come once a second, in real time.
        for (int i = 0; i < 35; i++) {
            // Each step sleeps 100 ms of wall time for the real-time ticks and then advances the
            // looper by the same span, so 35 steps cover about 3.5 s of both clocks.
            Thread.sleep(100);
            idle(100);
        }
        assertEquals(1, tutorials(first));
        // A second instance from the same intent, with the preferences left in place, stands for
        // the restart.
        MainPagedActivity restarted = Robolectric.buildActivity(MainPagedActivity.class, main).setup().get();
        // A shorter wait of about 2.5 s, since the test only needs the tutorial not to appear.
        for (int i = 0; i < 25; i++) {
            Thread.sleep(100);
            idle(100);
        }
        assertEquals(0, tutorials(restarted));
    }

    /**
     * Counts only direct children of the decor view that are TapTargetView instances; the tutorial
     * overlay is found at that level. Nested views are not searched.
     */
    private static int tutorials(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        int count = 0;
        for (int i = 0; i < decor.getChildCount(); i++) {
            count += decor.getChildAt(i) instanceof TapTargetView ? 1 : 0;
        }
        return count;
    }

    /** Storage and the battery state that a device always has. */
    private void device() {
        // Adds an external storage dir, then sends a sticky battery broadcast with EXTRA_PLUGGED 0
        // (not plugged) so that receivers registered later still receive it.
        ShadowEnvironment.addExternalDir("sdcard");
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED, 0));
    }

    /** Entry, its start checks at the app's foreground, then the splash: the screen the splash starts. */
    private Intent routeThroughSplash() throws Exception {
        device();
        // With no PIN saved, entry starts the splash.
        Robolectric.buildActivity(EntryActivity.class).setup();
        Intent splash = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashScreen.class.getName(), splash.getComponent().getClassName());

        Robolectric.buildActivity(SplashScreen.class, splash).setup();
        // Returns whatever the splash starts once its background work is done; the caller asserts
        // which screen it is.
        return awaitStarted();
    }

    @Test
    public void withPinSetOnlyTheRightPinOpensTheMainScreen() throws Exception {
        // The PIN is saved in the form ExifHelper.normalizePin gives it, and typing "1234" on the
        // lock screen must match it.
        new AppSettings(PreferenceManager.getDefaultSharedPreferences(app)).savePin(ExifHelper.normalizePin("1234"));
        // No device() here: with a PIN saved, entry goes straight to the lock screen without the
        // splash.
        Robolectric.buildActivity(EntryActivity.class).setup();
        Intent lock = shadowOf(app).getNextStartedActivity();
        assertEquals(LockscreenActivity.class.getName(), lock.getComponent().getClassName());
        LockscreenActivity activity = Robolectric.buildActivity(LockscreenActivity.class, lock).setup().get();
        // The fourth dot's drawable level shows whether a fourth digit is in: 1 right after four
        // digits, 0 once the entry is cleared.
        ImageView lastDot = activity.findViewById(R.id.numlock_digit4);

        enterPin(activity, "1111");
        assertEquals(1, lastDot.getDrawable().getLevel());
        for (int i = 0; i < 100; i++) {
            idle(20);
        }
        assertEquals("a wrong PIN is shaken off and cleared", 0, lastDot.getDrawable().getLevel());
        // A refused PIN starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        enterPin(activity, "1234");
        assertEquals(MainPagedActivity.class.getName(), awaitStarted().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    private static void enterPin(Activity activity, String pin) {
        ViewGroup numpad = activity.findViewById(R.id.numpad);
        for (char c : pin.toCharArray()) {
            int digit = c - '0';
            // Numpad children are read by index: digits 1 to 9 at indices 0 to 8 and 0 at index
            // 10. For example '5' clicks index 4 and '0' clicks index 10.
            numpad.getChildAt(digit == 0 ? 10 : digit - 1).performClick();
        }
    }

    /** The PIN check, the start checks and billing (1.5 s at least) run off the main thread: polls for the next screen. */
    public static Intent awaitStarted() throws InterruptedException {
        // Each round is 25 ms of real sleep (20 here plus 5 in idle) and 20 ms of looper time, so
        // 200 rounds allow about 5 s real and 4 s of looper time before failing.
        for (int i = 0; i < 200; i++) {
            Thread.sleep(20);
            idle(20);
            // The first start found is returned and, with that, taken off the queue.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
        }
        throw new AssertionError("no screen was started");
    }

    public static void idle(long millis) throws InterruptedException {
        // The short real sleep lets background threads post their results before idleFor advances
        // the paused main looper clock and runs every task that falls due.
        Thread.sleep(5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
