/*
 * Builds a RateDialogController from real settings, analytics and the billing singleton, hosts the
 * rate dialog in a minimal activity, and checks through WorkManager that a reminder queued
 * beforehand is cancelled once the positive button is clicked. The same RatingPrompter is then
 * asked to show on a second host and must add no dialog. HostActivity hands out the controller
 * from a static field, so the test sets that field before any host is built.
 */
package com.fenrarel.galleryprotector.view.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.fenrarel.galleryprotector.R;
import com.fenrarel.galleryprotector.viewmodel.RateDialogController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import app.media.AlarmTrigger;
import app.media.BillingManager;
import app.media.EventBus;
import app.settings.AppSettings;
import cover.CoverAnalytics;
import dialog.RatingPrompter;

/**
 * The rating prompt as the main screen calls it from the third launch (StartFlowTest): RatingPrompter
 * shows the rate dialog while it is unanswered, a rating cancels the pending reminders, and the
 * prompt is not shown again.
 */
@RunWith(RobolectricTestRunner.class)
public class RatingPromptTest {

    /**
     * Implementing RateDialog.Host lets the dialog get its controller from the activity hosting
     * it.
     */
    public static class HostActivity extends AppCompatActivity implements RateDialog.Host {
        static RateDialogController controller;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // AppCompat views need an AppCompat theme, so it is set before super.onCreate inflates
            // anything.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }

        @Override
        public RateDialogController getRateDialogController() {
            return controller;
        }
    }

    @Test
    public void aRatingStopsTheRemindersAndThePrompt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppSettings settings = new AppSettings(PreferenceManager.getDefaultSharedPreferences(app));
        CoverAnalytics analytics = new CoverAnalytics(app, settings, new AlarmTrigger(settings, new EventBus()));
        HostActivity.controller = new RateDialogController(settings, BillingManager.getInstance(), analytics);
        // The seven-day delay keeps the reminder enqueued and unrun during the test, so a
        // CANCELLED state can come only from the rating.
        OneTimeWorkRequest reminder = new OneTimeWorkRequest.Builder(RateDialogController.ShowRateDialog.class)
                .addTag(RateDialogController.ShowRateDialog.TAG)
                .setInitialDelay(7, TimeUnit.DAYS)
                .build();
        // getResult().get() waits until WorkManager has recorded the request.
        WorkManager.getInstance(app).enqueue(reminder).getResult().get();

        RatingPrompter prompter = new RatingPrompter(analytics);
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        prompter.show(host);
        // Runs the posted fragment transaction so the dialog is added before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag(RateDialog.TAG);
        assertNotNull(dialog);

        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WorkInfo info = WorkManager.getInstance(app).getWorkInfoById(reminder.getId()).get();
        // Cancellation is asynchronous in WorkManager, so the state is polled up to 100 times at
        // 20 ms, about 2 s.
        for (int i = 0; i < 100 && info.getState() != WorkInfo.State.CANCELLED; i++) {
            Thread.sleep(20);
            info = WorkManager.getInstance(app).getWorkInfoById(reminder.getId()).get();
        }
        assertEquals(WorkInfo.State.CANCELLED, info.getState());

        HostActivity next = Robolectric.buildActivity(HostActivity.class).setup().get();
        // Same prompter on a fresh host: with the prompt already answered, no dialog is added.
        prompter.show(next);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(next.getSupportFragmentManager().findFragmentByTag(RateDialog.TAG));
    }
}
