/*
 * Runs the vault workers once each, synchronously, through BackgroundTestSupport.run. State is set
 * by writing rows to the repository. setUp writes a skin-toned photo into DCIM/Camera and keeps
 * its content as a string. protect() queues that photo and waits until its vault record exists.
 * The restore, uncover-all and delete tests first set the vault record's state through save() and
 * then check the file content, the records and the vault's thumbnail file.
 */
package com.fenrarel.galleryprotector.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import androidx.work.Data;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;

import app.media.StorageUtils;
import app.repository.FileRepository;
import app.scan2.FileItem;
import app.scan2.MediaItem;

/**
 * The vault's workers, each run once as WorkManager would run it: protect moves a queued file
 * into the vault and leaves a cover in its place, restore and uncover-all bring it back, delete
 * removes files and records.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowPlugStatusChecker.class, instrumentedPackages = "app.power")
public class VaultJobsTest {
    /**
     * The note written on every queued row, naming the Camera category.
     */
    private static final String CAMERA = "COVER_CATEGORY_CAMERA";
    private BackgroundTestSupport support;
    private FileRepository repository;
    private File photo;
    private String original;

    @Before
    public void setUp() throws Exception {
        support = new BackgroundTestSupport();
        repository = support.repository();
        photo = BackgroundTestSupport.image(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera"),
                "photo.png", BackgroundTestSupport.skin());
        // The photo's content is read once before any job runs. Restore and uncover-all are judged
        // by comparing the file against it.
        original = StorageUtils.readFileContent(photo.getPath());
    }

    /** A flagged Camera file queued for protection (state 6). */
    private void queue(String path, long modified, String album, boolean active) throws Exception {
        FileItem item = new FileItem(path, System.currentTimeMillis(), modified, 0.9f, 0.1f, true, 1);
        item.setAlbum(album);
        item.setNote(CAMERA);
        item.setEnabled(active);
        // Sort order 6 is the queued-for-protection state that ProtectFilesJob picks up. The
        // delete test uses 5 for a row that is not queued.
        item.setSortOrder(6);
        BackgroundTestSupport.off(() -> {
            repository.saveFileItem(item);
            return null;
        });
    }

    private MediaItem protect() throws Exception {
        // The photo is queued with its real lastModified and active. protect() passes the saved
        // content as the row's album.
        queue(photo.getPath(), photo.lastModified(), original, true);

        // run() returns once doWork returns, but the vault record can appear later. The await,
        // which allows up to 20 seconds, covers that gap.
        support.run(ProtectFilesJob.class, Data.EMPTY);
        BackgroundTestSupport.await(() -> repository.findMediaItemByPath(photo.getPath()) != null);
        return vaulted();
    }

    private MediaItem vaulted() throws Exception {
        return BackgroundTestSupport.off(() -> repository.findMediaItemByPath(photo.getPath()));
    }

    /**
     * A vault item's state is kept in its count. The tests set 1 before a restore, 3 before
     * uncover-all and 2 before a delete.
     */
    private void save(MediaItem item, int state) throws Exception {
        item.setCount(state);
        BackgroundTestSupport.off(() -> {
            repository.saveMediaItem(item);
            return null;
        });
    }

    /**
     * A missing row fails the test: getSortOrder throws inside the callable, and the future
     * rethrows that exception wrapped.
     */
    private int stateOf(File file) throws Exception {
        return BackgroundTestSupport.off(() -> repository.findScannedFile(file.getPath()).getSortOrder());
    }

    @Test
    public void protectMovesTheFileIntoTheVaultAndRestoreBringsItBack() throws Exception {
        MediaItem vaulted = protect();

        // After protect, the vault copy (the thumbnail path) exists. The photo's path still holds
        // a file, but its content differs (the cover), and the scanned row's state has moved from
        // 6 to 2.
        assertTrue(new File(vaulted.getThumbnail()).exists());
        assertTrue(photo.exists());
        assertNotEquals(original, StorageUtils.readFileContent(photo.getPath()));
        assertEquals(2, stateOf(photo));

        // State 1 marks the vault item for RestoreFilesJob.
        save(vaulted, 1);
        support.run(RestoreFilesJob.class, Data.EMPTY);

        assertEquals(original, StorageUtils.readFileContent(photo.getPath()));
        assertNull(vaulted());
        // A restore removes the vault's copy, not only the record.
        assertFalse(new File(vaulted.getThumbnail()).exists());
    }

    @Test
    public void protectSkipsQueuedFilesThatAreGoneWithoutCrashing() throws Exception {
        // Queues two rows whose files do not exist, one active and one inactive, each with
        // modified time 0 and no album.
        for (boolean active : new boolean[]{true, false}) {
            queue(new File(photo.getParentFile(), "gone-" + active + ".png").getPath(), 0, null, active);
        }
        // An error that no subscriber handles goes here, and on a device crashes the app.
        List<Throwable> crashes = new ArrayList<>();
        // Collects errors that reach RxJava's global handler. The test passes only if none arrive.
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            support.run(ProtectFilesJob.class, Data.EMPTY);
            // The moves report on the main thread.
            BackgroundTestSupport.off(() -> {
                Thread.sleep(1000);
                return null;
            });
        } finally {
            // Reset in finally so the collecting handler does not outlive this test, even if the
            // job throws.
            RxJavaPlugins.reset();
        }

        assertEquals(0, crashes.size());
    }

    @Test
    public void uncoverAllRestoresEveryCoveredFile() throws Exception {
        MediaItem vaulted = protect();
        // State 3 marks the item as covered. The job gets ARG_INSTANT_BLOCK_ONLY set to true.
        save(vaulted, 3);

        support.run(UncoverAllJob.class, new Data.Builder().putBoolean("ARG_INSTANT_BLOCK_ONLY", true).build());

        assertEquals(original, StorageUtils.readFileContent(photo.getPath()));
        assertNull(vaulted());
        // The uncovering flag must be cleared again once the job ends.
        assertFalse(support.settings().isUncovering());
    }

    @Test
    public void deleteRemovesQueuedScannedFilesAndVaultItems() throws Exception {
        MediaItem vaulted = protect();
        // The vault item is set to state 2. A second image is added with a state-5 row that is not
        // selected, so the delete covers both a scanned file and a vault item.
        save(vaulted, 2);
        File other = BackgroundTestSupport.image(photo.getParentFile(), "other.png", BackgroundTestSupport.sky());
        FileItem queued = new FileItem(other.getPath(), System.currentTimeMillis(), other.lastModified(), 0f, 1f, false, 1);
        queued.setNote(CAMERA);
        queued.setSortOrder(5);
        BackgroundTestSupport.off(() -> {
            repository.saveFileItem(queued);
            return null;
        });

        // Both delete flags are set, so scanned files and vault items are removed in one run.
        support.run(DeleteFilesJob.class, new Data.Builder()
                .putBoolean("ARG_DELETE_SCANNED", true).putBoolean("ARG_DELETE_NSFW", true).build());

        assertFalse(other.exists());
        // The row survives the deletion with state 4; only the file is gone.
        assertEquals(4, stateOf(other));
        assertNull(vaulted());
        assertFalse(new File(vaulted.getThumbnail()).exists());
    }
}
