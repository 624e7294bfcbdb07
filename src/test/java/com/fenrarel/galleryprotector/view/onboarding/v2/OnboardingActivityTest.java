/*
 * Walks through onboarding with storage access denied. The button must show the finish text on the
 * third page, and the dialog's positive button must start the all-files access settings. After
 * access is allowed, a pause and resume must start MainPagedActivity, finish onboarding and
 * enqueue the unique quick-scan work. Access is set on the shadow AppOpsManager, and every click
 * is followed by an idle of the main looper.
 */
package com.fenrarel.galleryprotector.view.onboarding.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.widget.Button;

import androidx.work.WorkManager;

import com.fenrarel.galleryprotector.R;
import com.fenrarel.galleryprotector.job.FileSystemQuickScanJob;
import com.fenrarel.galleryprotector.view.main.paged.MainPagedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OnboardingActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void asksForStorageStartsTheQuickScanAndEndsInTheMainScreen() throws Exception {
        ShadowEnvironment.addExternalDir("sdcard");
        // Access is denied at first, so the third click leads to the permission dialog.
        setAllFilesAccess(AppOpsManager.MODE_ERRORED);
        ActivityController<OnboardingActivity> controller = Robolectric.buildActivity(OnboardingActivity.class).setup();
        OnboardingActivity activity = controller.get();

        Button next = activity.findViewById(R.id.onboarding_nextCta_button);
        click(next);
        click(next);
        // After two clicks the button already shows the finish text; the third click brings up the
        // dialog.
        assertEquals(app.getString(R.string.onboarding_cta_finish), next.getText().toString());
        click(next);
        // Android 11 and later: the dialog leads to the all-files access settings.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, shadowOf(activity).getNextStartedActivity().getAction());

        setAllFilesAccess(AppOpsManager.MODE_ALLOWED);
        // Stands in for returning from the settings screen; access is read again on resume, and is
        // now allowed.
        controller.pause().resume();
        assertEquals(MainPagedActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The unique work named after FileSystemQuickScanJob has at least one work info.
        assertFalse(WorkManager.getInstance(app).getWorkInfosForUniqueWork(FileSystemQuickScanJob.class.getName()).get().isEmpty());
    }

    // The button takes one click a frame, so the frame runs after each.
    private static void click(Button button) {
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void setAllFilesAccess(int mode) {
        // Sets the all-files app-op for this app's uid and package.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.getPackageName(), mode);
    }
}
