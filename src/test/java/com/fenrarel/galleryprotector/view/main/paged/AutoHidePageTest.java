/*
 * Sets up scan results on the app's own database through BackgroundTestSupport, injects the
 * auto-hide page so its view model factory comes from the app component, and follows the view
 * model from its first state through a pause and, through the notification's Resume action, back
 * to a resume. Repository calls run through off and conditions are polled with await. The plug
 * status checker is replaced by ShadowPlugStatusChecker, and app.power is instrumented so the
 * shadow can apply there.
 */
package com.fenrarel.galleryprotector.view.main.paged;

import static com.fenrarel.galleryprotector.job.BackgroundTestSupport.await;
import static com.fenrarel.galleryprotector.job.BackgroundTestSupport.off;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;

import androidx.work.WorkManager;

import app.folders.Hasher;
import app.repository.FileRepository;
import app.scan2.ScanProgress;
import app.support.NotificationProvider;

import com.fenrarel.galleryprotector.R;
import com.fenrarel.galleryprotector.job.BackgroundTestSupport;
import com.fenrarel.galleryprotector.job.ClassifierJob;
import com.fenrarel.galleryprotector.job.ShadowPlugStatusChecker;
import com.fenrarel.galleryprotector.viewmodel.AutoHideViewModel;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The auto-hide page's view model, built by the app's own factory on the real database, and the
 * status notification of its pause.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPlugStatusChecker.class, instrumentedPackages = "app.power")
public class AutoHidePageTest {

    @Test
    public void listsCategoriesWithTheirCountsAndPausesAndResumesTheScan() throws Exception {
        BackgroundTestSupport support = new BackgroundTestSupport();
        FileRepository repository = support.repository();
        // The category's root is the hashed path, and the camera row is found again by that same
        // value.
        String camera = new Hasher(support.app).hash("/storage/emulated/0/DCIM/Camera/a.jpg");
        off(() -> {
            repository.prepareScanResults();
            // Two increments give the camera a count of 2.
            repository.incrementTotalFiles(camera);
            repository.incrementTotalFiles(camera);
            ScanProgress running = new ScanProgress();
            // Status 1 is what getHideMode reports before the toggle; after the toggle both the
            // saved status and the hide mode become 3.
            running.setStatus(1);
            running.setTotal(2);
            repository.saveScanProgress(running);
            return null;
        });
        AutoHidePageFragment page = new AutoHidePageFragment();
        // Injection fills viewModelFactory, so the view model gets the app's own dependencies.
        support.app.getAppComponent().inject(page);
        AutoHideViewModel viewModel = page.viewModelFactory.create(AutoHideViewModel.class);
        viewModel.init();

        // Waits for the first state to be posted.
        await(() -> viewModel.getLastState().getValue() != null);
        List<AutoHideViewModel.TaggedItem> listed = viewModel.getLastState().getValue().itemsA;
        // Categories with no files and no folder on the device are left out; the camera is listed
        // with its count.
        assertTrue(listed.size() < off(repository::getScanResults).size());
        // get() throws if the camera row is not listed.
        AutoHideViewModel.TaggedItem shown = listed.stream().filter(item -> item.file.getRoot().equals(camera))
                .findFirst().get();
        assertEquals(2, shown.file.getTotalFiles());
        assertEquals(Integer.valueOf(1), viewModel.getHideMode().getValue());

        viewModel.toggleHideMode();
        await(() -> repository.getScanProgress().getStatus() == 3);
        await(() -> viewModel.getHideMode().getValue() == 3);
        // The status notification tells of the pause and offers Resume, whose tap resumes the scan.
        NotificationManager notifications = support.app.getSystemService(NotificationManager.class);
        await(() -> {
            Notification status = shadowOf(notifications).getNotification(NotificationProvider.STATUS_ID);
            return status != null && support.app.getString(R.string.notification_scan_paused).equals(status.extras.getString(Notification.EXTRA_TEXT));
        });
        // The first action is the Resume action.
        Notification.Action resume = shadowOf(notifications).getNotification(NotificationProvider.STATUS_ID).actions[0];
        assertEquals(support.app.getString(R.string.notification_resume), resume.title.toString());

        // Sending the PendingIntent stands in for a tap on Resume.
        resume.actionIntent.send();
        // Resuming enqueues unique work named after ClassifierJob, and the scan status then moves
        // off 3.
        await(() -> !WorkManager.getInstance(support.app).getWorkInfosForUniqueWork(ClassifierJob.class.getName()).get().isEmpty());
        await(() -> repository.getScanProgress().getStatus() != 3);
    }
}
