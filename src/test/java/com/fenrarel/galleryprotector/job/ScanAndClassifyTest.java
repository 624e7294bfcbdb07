/*
 * End-to-end tests of the first scan. Each test writes flat-coloured PNGs into the first category
 * folder and then starts the work. One test enqueues the quick scan directly. The other launches
 * EntryActivity for an onboarded user. Each test then polls the repository's scan progress through
 * off() until the stage it waits for is reached. Every test swaps in its own WorkManager on a
 * single-thread executor and clears it after its assertions. The plug status is shadowed to
 * unplugged.
 */
package com.fenrarel.galleryprotector.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.concurrent.Executors;

import app.folders.Hasher;
import app.repository.FileRepository;
import app.scan2.FileItem;
import app.scan2.ScanProgress;

import com.fenrarel.galleryprotector.view.EntryActivity;

/**
 * The first scan: the quick count, the file system walk and the classifier, as WorkManager runs
 * them one after the other; and the walk that the start checks run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowPlugStatusChecker.class, instrumentedPackages = "app.power")
public class ScanAndClassifyTest {

    @Test
    public void scanningAFolderRecordsItsImagesAndClassifiesThem() throws Exception {
        BackgroundTestSupport support = new BackgroundTestSupport();
        // WorkManager's instance is static and outlives the application of an earlier test.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(support.app, new Configuration.Builder().build(),
                new WorkManagerTaskExecutor(Executors.newSingleThreadExecutor())));
        // The first folder of the first category: DCIM/Camera on the first storage root.
        File camera = new File(new Hasher(support.app).getFolders().iterator().next());
        // Two 64x64 images of one colour each: a skin tone and a blue. They give the classifier
        // one clear case on each side, so the order of their scores can be asserted.
        File skin = BackgroundTestSupport.image(camera, "skin.png", BackgroundTestSupport.skin());
        File sky = BackgroundTestSupport.image(camera, "sky.png", BackgroundTestSupport.sky());
        FileRepository repository = support.repository();

        // Only the quick scan is enqueued here. The walk and the classifier follow it inside
        // WorkManager, so the wait below covers all three stages. A null progress means nothing
        // has been recorded yet. Status 2 is taken as the classifier having finished.
        FileSystemQuickScanJob.enqueueQuickScan(support.app);
        BackgroundTestSupport.await(() -> {
            ScanProgress progress = repository.getScanProgress();
            return progress != null && progress.getStatus() == 2;
        });

        // Looked up through off() because Room rejects queries on the main thread, which is the
        // test's own thread.
        FileItem skinItem = BackgroundTestSupport.off(() -> repository.findScannedFile(skin.getPath()));
        FileItem skyItem = BackgroundTestSupport.off(() -> repository.findScannedFile(sky.getPath()));
        assertNotNull(skinItem);
        assertNotNull(skyItem);
        // Only the relative order of the scores is asserted, not their values. The skin image must
        // score higher, be selected, and the blue one must not be selected.
        assertTrue(skinItem.getScore() > skyItem.getScore());
        assertTrue(skinItem.isSelected());
        assertFalse(skyItem.isSelected());
        // The sky item's score and ratio must add up to 1 within 0.001, for example 0.2 and 0.8.
        assertEquals(1f, skyItem.getScore() + skyItem.getRatio(), 0.001f);
        assertTrue(support.settings().isInitialScanComplete());
        // WorkManager's delegate is static, so it is cleared here. Otherwise the next test would
        // reach an instance bound to this test's application.
        WorkManagerImpl.setDelegate(null);
    }

    @Test
    public void theStartChecksWalkTheFoldersOnceTheCategoriesExist() throws Exception {
        BackgroundTestSupport support = new BackgroundTestSupport();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(support.app, new Configuration.Builder().build(),
                new WorkManagerTaskExecutor(Executors.newSingleThreadExecutor())));
        File camera = new File(new Hasher(support.app).getFolders().iterator().next());
        File skin = BackgroundTestSupport.image(camera, "skin.png", BackgroundTestSupport.skin());
        FileRepository repository = support.repository();
        // Marks onboarding as done, so EntryActivity takes the returning-user path instead of the
        // fresh-install one.
        support.settings().setOnboardingDone(true);

        // A returning user's first start: the app comes to the foreground and the start checks run.
        Robolectric.buildActivity(EntryActivity.class).setup();
        // Waits on isFsScanComplete, the end of the walk, and not on status 2. The walk ends
        // first, and the classifier is checked separately below.
        BackgroundTestSupport.await(() -> {
            ScanProgress progress = repository.getScanProgress();
            return progress != null && progress.isFsScanComplete();
        });

        // The message is printed only if the scanned-file row is missing.
        assertNotNull("the walk that completed the file scan found the image",
                BackgroundTestSupport.off(() -> repository.findScannedFile(skin.getPath())));
        // The classifier follows the walk.
        BackgroundTestSupport.await(() -> repository.getScanProgress().getStatus() == 2);
        // The delegate is cleared here for the same reason as in the first test.
        WorkManagerImpl.setDelegate(null);
    }
}
