/*
 * Drives a whole first run in Robolectric. Photos go into three media folders, and the launch
 * chain is followed from EntryActivity through SplashScreen to OnboardingActivity, with each step
 * checked against the intent it started. The storage grant is simulated by switching the all-files
 * app-op from errored to allowed and then pausing and resuming onboarding. The test then waits for
 * the unique quick-scan work to finish, opens the main screen through the splash and polls the
 * AutoHideViewModel until its item status reads 2. It checks the status notification's count and
 * the per-folder tag counts, then sets the WorkManager delegate back to null.
 */
package com.fenrarel.galleryprotector.view.main.paged;

import static com.fenrarel.galleryprotector.job.BackgroundTestSupport.image;
import static com.fenrarel.galleryprotector.job.BackgroundTestSupport.skin;
import static com.fenrarel.galleryprotector.job.BackgroundTestSupport.sky;
import static com.fenrarel.galleryprotector.view.StartFlowTest.awaitStarted;
import static com.fenrarel.galleryprotector.view.StartFlowTest.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Process;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import app.folders.Hasher;
import app.support.NotificationProvider;

import com.fenrarel.galleryprotector.R;
import com.fenrarel.galleryprotector.job.FileSystemQuickScanJob;
import com.fenrarel.galleryprotector.job.ShadowPlugStatusChecker;
import com.fenrarel.galleryprotector.view.EntryActivity;
import com.fenrarel.galleryprotector.view.SplashScreen;
import com.fenrarel.galleryprotector.view.onboarding.v2.OnboardingActivity;
import com.fenrarel.galleryprotector.viewmodel.AutoHideViewModel;

import java.io.File;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * A new user's first run, from the launcher: onboarding grants storage and starts the quick scan,
 * the main screen waits on the splash for the start checks, and the auto-hide page lists what
 * the first scan flagged.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowPlugStatusChecker.class, instrumentedPackages = "app.power")
public class FirstRunTest {

    /**
     * The Robolectric application, used for services, strings, app-ops and WorkManager throughout
     * the test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theFirstScansFlaggedPhotosStayListedOnTheAutoHidePage() throws Exception {
        // Workers run one at a time: a walk that the start checks start again follows the first.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, new Configuration.Builder().setExecutor(Executors.newSingleThreadExecutor()).build(),
                new WorkManagerTaskExecutor(Executors.newSingleThreadExecutor())));
        // This test's own storage, which no earlier test's leftover work has pinned to its folder.
        ShadowEnvironment.setExternalStorageDirectory(RuntimeEnvironment.getTempDirectory().createIfNotExists("external-cache"));
        // The same directory is also registered as an external dir, so the environment reports it
        // both as the storage directory and among the external dirs.
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().getPath());
        // The first storage root, whose first media folder is DCIM/Camera.
        File storage = new File(new Hasher(app).getFolders().iterator().next()).getParentFile().getParentFile();
        // Sensitive then ordinary photos per folder: Camera 3+2, Screenshots 2+3, Download 1+3, so
        // 6 sensitive photos in all. That total is the count expected in the notification below.
        photos(new File(storage, "DCIM/Camera"), 3, 2);
        photos(new File(storage, "Pictures/Screenshots"), 2, 3);
        photos(new File(storage, "Download"), 1, 3);
        // Access starts out denied, so onboarding has to ask for it through its dialog.
        setAllFilesAccess(AppOpsManager.MODE_ERRORED);

        // Each screen started here launches the next one; started() checks that the next started
        // intent names the expected class, and the next builder is given that intent.
        Robolectric.buildActivity(EntryActivity.class).setup();
        Robolectric.buildActivity(SplashScreen.class, started(SplashScreen.class)).setup();
        ActivityController<OnboardingActivity> onboarding = Robolectric.buildActivity(OnboardingActivity.class, started(OnboardingActivity.class)).setup();
        Button next = onboarding.get().findViewById(R.id.onboarding_nextCta_button);
        // Three clicks of next, with 20 ms of idling after each, take onboarding past its last
        // page to the storage dialog.
        for (int page = 0; page < 3; page++) {
            next.performClick();
            idle(20);
        }
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Takes the intent that the dialog's positive button started, without checking it.
        awaitStarted();
        setAllFilesAccess(AppOpsManager.MODE_ALLOWED);
        // Pausing and resuming stands in for coming back from the settings screen. With access now
        // allowed, onboarding starts the main screen, whose intent is taken next.
        onboarding.pause().resume();
        Intent opened = started(MainPagedActivity.class);
        // The quick scan that the grant started is done by the time the main screen opens.
        for (int i = 0; i < 1000 && !WorkManager.getInstance(app).getWorkInfosForUniqueWork(FileSystemQuickScanJob.class.getName()).get().get(0).getState().isFinished(); i++) {
            idle(20);
        }

        // The main screen's animations repeat: frames follow the clock.
        ShadowChoreographer.setPaused(true);
        // This first main screen hands over to the splash, which then starts a second
        // MainPagedActivity. The second instance is the one the test drives.
        Robolectric.buildActivity(MainPagedActivity.class, opened).setup();
        Robolectric.buildActivity(SplashScreen.class, started(SplashScreen.class)).setup();
        MainPagedActivity main = Robolectric.buildActivity(MainPagedActivity.class, started(MainPagedActivity.class)).setup().get();
        ((ViewGroup) main.findViewById(R.id.bottom_navigation_view)).getChildAt(1).performClick();
        AutoHideViewModel page = null;
        // Up to 3000 rounds. The view model is fetched with the fragment's own factory and scope,
        // so it is the same instance the page uses. It is taken once, from the first
        // AutoHidePageFragment seen, and the loop stops when its item status is 2.
        for (int i = 0; i < 3000; i++) {
            idle(20);
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof AutoHidePageFragment && page == null) {
                    page = new ViewModelProvider(fragment, ((AutoHidePageFragment) fragment).viewModelFactory).get(AutoHideViewModel.class);
                }
            }
            if (page != null && page.getLastState().getValue() != null && page.getLastState().getValue().item.getStatus() == 2) {
                break;
            }
        }
        // Expected text for a count of 6, the sum of the sensitive photos written above (3+2+1).
        String expected = app.getString(R.string.notification_unsafe_count, 6);
        String shown = null;
        // Up to 200 rounds. shown stays null while no status notification is posted.
        for (int i = 0; i < 200 && !expected.equals(shown); i++) {
            idle(20);
            Notification status = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(NotificationProvider.STATUS_ID);
            shown = status == null ? null : status.extras.getString(Notification.EXTRA_TEXT);
        }
        assertEquals(expected, shown);

        // A TreeMap sorts the entries by label, which gives toString a fixed order. Labels come
        // from the listed items: the "Download" folder shows as "Downloads" and "Screenshots" as
        // "Screenshot".
        Map<String, Integer> listed = new TreeMap<>();
        for (Object item : page.getLastState().getValue().itemsA) {
            AutoHideViewModel.TaggedItem category = (AutoHideViewModel.TaggedItem) item;
            listed.put(category.file.getLabel(), category.tags.size());
        }
        assertEquals("{Camera=3, Downloads=1, Screenshot=2}", listed.toString());
        // Only reached when every assertion above has passed.
        WorkManagerImpl.setDelegate(null);
    }

    /**
     * The first sensitive indices get skin images and the rest get sky images. For example, (3, 2)
     * writes skin0, skin1, skin2, sky3 and sky4.
     */
    private static void photos(File folder, int sensitive, int ordinary) throws Exception {
        for (int i = 0; i < sensitive + ordinary; i++) {
            image(folder, (i < sensitive ? "skin" : "sky") + i + ".png", i < sensitive ? skin() : sky());
        }
    }

    /**
     * Sets the all-files app-op for this app's uid and package on the shadow AppOpsManager.
     */
    private void setAllFilesAccess(int mode) {
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.getPackageName(), mode);
    }

    /**
     * Waits for the next started intent, asserts that it targets screen, and returns it so the
     * caller can build that screen from it.
     */
    private Intent started(Class<?> screen) throws InterruptedException {
        Intent next = awaitStarted();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }
}
