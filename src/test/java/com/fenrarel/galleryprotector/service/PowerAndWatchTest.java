/*
 * Tests two pieces that the service controller runs beside the workers. setUp marks onboarding
 * done and takes the component's ServiceController through an injected receiver. The power test
 * seeds a running scan, sends a battery-low broadcast in service mode 1, and waits for a pause
 * that is not a user pause. The watcher test turns protection on, refreshes the service state and
 * writes two images into DCIM/Camera. It then checks the rows, the counts in the folder's
 * ScanResult and the vault record.
 */
package com.fenrarel.galleryprotector.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;

import com.fenrarel.galleryprotector.job.BackgroundTestSupport;
import com.fenrarel.galleryprotector.job.ShadowPlugStatusChecker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import app.repository.FileRepository;
import app.scan2.FileItem;
import app.scan2.ItemKey;
import app.scan2.MediaItem;
import app.scan2.ScanResult;
import app.scan2.ScanProgress;

/**
 * What the service controller runs beside the workers: the power policy that pauses the scan, and
 * the folder watcher that records new files while the service runs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowPlugStatusChecker.class, instrumentedPackages = "app.power")
public class PowerAndWatchTest {
    private BackgroundTestSupport support;
    private FileRepository repository;
    private ServiceController controller;

    @Before
    public void setUp() throws Exception {
        support = new BackgroundTestSupport();
        repository = support.repository();
        support.settings().setOnboardingDone(true);
        // The receiver is injected only to obtain the ServiceController instance that the
        // component provides.
        ServiceController.ResumeIntentReceiver receiver = new ServiceController.ResumeIntentReceiver();
        support.app.getAppComponent().inject(receiver);
        controller = receiver.serviceController;
    }

    @Test
    public void lowBatteryInLimitedModePausesTheScan() throws Exception {
        // Service mode 1 is the limited mode under test. The scan is seeded as running with status
        // 1.
        support.settings().setServiceMode(1);
        ScanProgress progress = new ScanProgress();
        progress.setStatus(1);
        BackgroundTestSupport.off(() -> {
            repository.saveScanProgress(progress);
            return null;
        });

        // Status 3 is the expected pause. isUserState must stay false, which marks the pause as
        // the system's and not the user's.
        support.app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_LOW));

        BackgroundTestSupport.await(() -> repository.getScanProgress().getStatus() == 3);
        assertFalse(BackgroundTestSupport.off(() -> repository.getScanProgress().isUserState()));
    }

    @Test
    public void withInstantBlockingTheWatcherVaultsANewSensitiveImageAndRecordsAnOrdinaryOne() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        folder.mkdirs();
        BackgroundTestSupport.off(() -> repository.findItem(new ItemKey(folder.getPath() + File.separator)));
        // The scan is marked finished and protection on before refreshServiceState, which starts
        // the folder watcher. The one-second wait lets the watcher start before any file appears.
        support.settings().setScanFinished(true);
        support.settings().setProtectedOn(true);
        controller.refreshServiceState();
        BackgroundTestSupport.off(() -> {
            Thread.sleep(1000);
            return null;
        });

        // The blue image gets a row that is not selected. Its note names the folder's ScanResult,
        // whose counts serve as the baseline for the next image.
        File ordinary = BackgroundTestSupport.image(folder, "sky.png", BackgroundTestSupport.sky());
        BackgroundTestSupport.await(() -> repository.findScannedFile(ordinary.getPath()) != null);
        FileItem ordinaryRow = BackgroundTestSupport.off(() -> repository.findScannedFile(ordinary.getPath()));
        assertFalse(ordinaryRow.isSelected());
        ScanResult before = BackgroundTestSupport.off(() -> repository.findScanResult(ordinaryRow.getNote()).get());

        File image = BackgroundTestSupport.image(folder, "new.png", BackgroundTestSupport.skin());
        byte[] photo = Files.readAllBytes(image.toPath());
        // The processed count goes up last, once the row is saved.
        BackgroundTestSupport.await(() -> repository.findScanResult(ordinaryRow.getNote()).get().getProcessedFiles() > before.getProcessedFiles());
        FileItem row = BackgroundTestSupport.off(() -> repository.findScannedFile(image.getPath()));
        assertTrue(row.isSelected() && row.isEnabled());
        ScanResult after = BackgroundTestSupport.off(() -> repository.findScanResult(ordinaryRow.getNote()).get());
        // Each of the two counts rises by exactly one, for the one new image.
        assertEquals(before.getTotalFiles() + 1, after.getTotalFiles());
        assertEquals(before.getProcessedFiles() + 1, after.getProcessedFiles());
        MediaItem vaulted = BackgroundTestSupport.off(() -> repository.findMediaItemByPath(image.getPath()));
        // The new image reaches the vault with state 3, and its path now holds a cover instead of
        // the photo's bytes.
        assertEquals(3, vaulted.getCount());
        assertFalse("a cover stands in the photo's place", Arrays.equals(photo, Files.readAllBytes(image.toPath())));
    }
}
