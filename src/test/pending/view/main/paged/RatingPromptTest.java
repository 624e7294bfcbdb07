package com.fenrarel.galleryprotector.view.main.paged;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.fenrarel.galleryprotector.view.dialogs.RateDialog;
import com.fenrarel.galleryprotector.viewmodel.RateDialogController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

/**
 * The rating prompt: none on the first two launches of the main screen, the rate dialog on the
 * third, and a rating there cancels the pending rate reminders.
 */
@RunWith(RobolectricTestRunner.class)
public class RatingPromptTest {

    private static MainPagedActivity launch() {
        ActivityController<MainPagedActivity> controller = Robolectric.buildActivity(MainPagedActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return controller.get();
    }

    @Test
    public void theThirdLaunchAsksForARatingAndARatingStopsTheReminders() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The storage check reads the device's external storage.
        ShadowEnvironment.addExternalDir("sdcard");
        OneTimeWorkRequest reminder = new OneTimeWorkRequest.Builder(RateDialogController.ShowRateDialog.class)
                .addTag(RateDialogController.ShowRateDialog.TAG)
                .setInitialDelay(7, TimeUnit.DAYS)
                .build();
        WorkManager.getInstance(app).enqueue(reminder);

        assertNull(launch().getSupportFragmentManager().findFragmentByTag(RateDialog.TAG));
        assertNull(launch().getSupportFragmentManager().findFragmentByTag(RateDialog.TAG));
        DialogFragment dialog = (DialogFragment) launch().getSupportFragmentManager().findFragmentByTag(RateDialog.TAG);
        assertNotNull(dialog);

        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WorkInfo info = WorkManager.getInstance(app).getWorkInfoById(reminder.getId()).get();
        for (int i = 0; i < 100 && info.getState() != WorkInfo.State.CANCELLED; i++) {
            Thread.sleep(20);
            info = WorkManager.getInstance(app).getWorkInfoById(reminder.getId()).get();
        }
        assertEquals(WorkInfo.State.CANCELLED, info.getState());
    }
}
