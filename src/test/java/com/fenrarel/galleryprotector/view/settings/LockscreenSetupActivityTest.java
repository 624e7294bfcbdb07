/*
 * Sets a PIN with LockscreenSetupActivity. Two different entries show the mismatch title and keep
 * the screen open, while two equal entries finish it with RESULT_OK. The saved PIN is then entered
 * on LockscreenActivity, and the test polls until that screen starts MainPagedActivity. Digits are
 * typed by tapping numpad children by index.
 */
package com.fenrarel.galleryprotector.view.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.widget.TextView;

import com.fenrarel.galleryprotector.R;
import com.fenrarel.galleryprotector.view.LockscreenActivity;
import com.fenrarel.galleryprotector.view.main.paged.MainPagedActivity;
import com.fenrarel.galleryprotector.view.widgets.MaterialNumberpad;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LockscreenSetupActivityTest {

    @Test
    public void aPinEnteredTwiceIsSavedAndUnlocksTheLockScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.addExternalDir("sdcard");
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        LockscreenSetupActivity setup = Robolectric.buildActivity(LockscreenSetupActivity.class).setup().get();
        // 1234 followed by 5678 do not match, so the mismatch title appears and setup stays open.
        type(setup, "1234");
        type(setup, "5678");
        assertEquals(setup.getString(R.string.lock_setup_mismatch_title), ((TextView) setup.findViewById(R.id.lock_header_title)).getText().toString());
        assertFalse(setup.isFinishing());
        // After the mismatch, setup takes a fresh pair; two equal entries of 2580 finish it.
        type(setup, "2580");
        type(setup, "2580");
        assertTrue(setup.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(setup).getResultCode());

        // A new lock screen is checked against the PIN that setup saved.
        LockscreenActivity lock = Robolectric.buildActivity(LockscreenActivity.class).setup().get();
        type(lock, "2580");
        // The PIN is checked on a worker and answered on the main thread; the screen moves on after.
        Intent next = null;
        // Up to 50 rounds, each 20 ms of sleep and 200 ms of looper clock, until an activity is
        // started.
        for (int i = 0; i < 50 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            next = shadowOf(lock).getNextStartedActivity();
        }
        assertEquals(MainPagedActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * Digits 1 to 9 tap child d-1 and 0 taps child 10. For example, "2580" taps children 1, 4, 7
     * and 10.
     */
    private static void type(Activity activity, String pin) {
        MaterialNumberpad numpad = activity.findViewById(R.id.numpad);
        for (char c : pin.toCharArray()) {
            int digit = c - '0';
            numpad.getChildAt(digit == 0 ? 10 : digit - 1).performClick();
        }
    }
}
