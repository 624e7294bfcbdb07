package com.fenrarel.galleryprotector.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenrarel.galleryprotector.R;
import com.fenrarel.galleryprotector.view.main.paged.MainPagedActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.media.ExifHelper;
import app.settings.AppSettings;

/**
 * The start flow from the launcher: with a PIN set, the lock screen stands in front of the main
 * screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void withPinSetOnlyTheRightPinOpensTheMainScreen() throws Exception {
        new AppSettings(PreferenceManager.getDefaultSharedPreferences(app)).savePin(ExifHelper.normalizePin("1234"));
        Robolectric.buildActivity(EntryActivity.class).setup();
        Intent lock = shadowOf(app).getNextStartedActivity();
        assertEquals(LockscreenActivity.class.getName(), lock.getComponent().getClassName());
        LockscreenActivity activity = Robolectric.buildActivity(LockscreenActivity.class, lock).setup().get();
        ImageView lastDot = activity.findViewById(R.id.numlock_digit4);

        enterPin(activity, "1111");
        assertEquals(1, lastDot.getDrawable().getLevel());
        for (int i = 0; i < 100; i++) {
            idle(20);
        }
        assertEquals("a wrong PIN is shaken off and cleared", 0, lastDot.getDrawable().getLevel());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        enterPin(activity, "1234");
        assertEquals(MainPagedActivity.class.getName(), awaitStarted().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    private static void enterPin(LockscreenActivity activity, String pin) {
        ViewGroup numpad = activity.findViewById(R.id.numpad);
        for (char c : pin.toCharArray()) {
            int digit = c - '0';
            numpad.getChildAt(digit == 0 ? 10 : digit - 1).performClick();
        }
    }

    /** The PIN check and the start checks run on Rx threads: polls the main looper for the next screen. */
    private Intent awaitStarted() throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            idle(20);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
        }
        throw new AssertionError("no screen was started");
    }

    private static void idle(long millis) throws InterruptedException {
        Thread.sleep(5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
