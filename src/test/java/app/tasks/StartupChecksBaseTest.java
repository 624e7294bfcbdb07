/*
 * Runs startup checks through a test subclass that records each check's priority in ran and each
 * listener call in heard. A request runs the checks in the order they were added, up to a maximum
 * priority, and stops at the first one that fails. Checks that passed are not run again, while a
 * failed check is.
 */
package app.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartupChecksBaseTest {

    private final List<Integer> ran = new ArrayList<>();
    private final List<String> heard = new ArrayList<>();

    private class Runner extends StartupChecksBase {
        Runner(Context context, int... priorities) {
            super(context, new app.settings.AppSettings(android.preference.PreferenceManager.getDefaultSharedPreferences(context)));
            for (int priority : priorities) {
                // A negative priority makes a failing check with the absolute value: -14 gives
                // priority 14 and returns false.
                addCheck(new StartupCheck(Math.abs(priority)) {
                    @Override
                    public boolean check(StartupChecksBase.Reporter reporter) {
                        ran.add(getPriority());
                        reporter.report("check " + getPriority());
                        return priority > 0;
                    }
                });
            }
            register(new Listener() {
                @Override
                public void showMessage(String message) {
                    heard.add(message);
                }

                @Override
                public void resetPending() {
                    heard.add("done");
                }

                @Override
                public void onServiceStopped() {
                    heard.add("stopped");
                }
            });
        }
    }

    private boolean request(TaskScheduler runner, int maxPriority) {
        boolean passed = runner.request(maxPriority, null).blockingGet();
        // Runs anything queued on the main looper before the caller's asserts read heard.
        shadowOf(Looper.getMainLooper()).idle();
        return passed;
    }

    @Test
    public void runsTheChecksInTheOrderRegisteredUpToThePriorityAskedForOnce() {
        Runner runner = new Runner(RuntimeEnvironment.getApplication(), 14, 31, 9, 36);

        // With 14, 31, 9, 36 and a maximum of 31, the order of adding decides, not sorting: 9 runs
        // after 31. Only 36 is above the limit, so it is left pending.
        assertTrue(request(runner, 31));
        assertEquals(Arrays.asList(14, 31, 9), ran);
        assertEquals(Arrays.asList("check 14", "check 31", "check 9", "done"), heard);
        assertTrue(runner.hasPendingRequest());

        // The second request runs only 36, because the three checks that passed are not run again.
        assertTrue(request(runner, Integer.MAX_VALUE));
        assertEquals(Arrays.asList(14, 31, 9, 36), ran);
        assertFalse(runner.hasPendingRequest());
        assertFalse(runner.isActive());
    }

    @Test
    public void aFailedCheckStopsTheRunAndRunsAgainNextTime() {
        Runner runner = new Runner(RuntimeEnvironment.getApplication(), 9, -14, 18);

        // 9 passes, 14 fails and 18 never runs, so the listener hears stopped instead of done. The
        // next request runs 14 again but not 9.
        assertFalse(request(runner, Integer.MAX_VALUE));
        assertEquals(Arrays.asList(9, 14), ran);
        assertEquals("stopped", heard.get(heard.size() - 1));
        assertFalse(heard.contains("done"));

        assertFalse(request(runner, Integer.MAX_VALUE));
        assertEquals(Arrays.asList(9, 14, 14), ran);
    }
}
