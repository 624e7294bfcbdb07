/*
 * Runs the repository against a real database built for each test, with every test body on one
 * worker thread. The tests cover finding scanned files and vault items, the state queues the jobs
 * read, seeding and counting scan categories, a live count, and saving scan progress from stale
 * copies. The helpers save fixtures under one camera folder and keep the md5 in the album field.
 */
package app.db.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.preference.PreferenceManager;

import app.db.DatabaseHolder;
import app.folders.Hasher;
import app.repository.FileRepository;
import app.scan2.FileItem;
import app.scan2.MediaItem;
import app.scan2.ScanProgress;
import app.scan2.ScanResult;
import app.settings.AppSettings;

import com.fenrarel.galleryprotector.db.GalleryProtectorDatabase;

import io.reactivex.subscribers.TestSubscriber;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The repository on the real database, as the jobs and screens use it.
 */
@RunWith(RobolectricTestRunner.class)
public class FileRepositoryTest {
    private static final String CAMERA = "/storage/emulated/0/DCIM/Camera/";

    /**
     * One thread runs every body and is shut down after each test.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private GalleryProtectorDatabase database;
    private FileRepository repository;

    @Before
    public void open() throws Exception {
        // Each test gets a fresh database built from the application context, and close() releases
        // it.
        Context context = RuntimeEnvironment.getApplication();
        database = GalleryProtectorDatabase.createDatabase(context, new Hasher(context),
                new AppSettings(PreferenceManager.getDefaultSharedPreferences(context)));
        DatabaseHolder holder = new DatabaseHolder(database);
        repository = new AppDaoImpl(() -> holder);
    }

    @After
    public void close() {
        database.close();
        worker.shutdown();
    }

    // Room refuses queries on the main thread, which is the test's thread here.
    private void onWorker(Runnable body) throws Exception {
        // Waits for the body to finish. An AssertionError is an Error, so rethrowing the cause
        // makes a failed assert fail the test with its own message rather than as an
        // ExecutionException.
        try {
            worker.submit(body).get();
        } catch (ExecutionException e) {
            if (e.getCause() instanceof Error) {
                throw (Error) e.getCause();
            }
            throw (Exception) e.getCause();
        }
    }

    /**
     * Saves a scanned file under CAMERA with the md5 in its album field and the camera category
     * note, and returns the object it built.
     */
    private FileItem scanned(String name, String md5) {
        FileItem file = new FileItem(CAMERA + name);
        file.setAlbum(md5);
        file.setNote("COVER_CATEGORY_CAMERA");
        repository.saveFileItem(file);
        return file;
    }

    /**
     * Saves a vault item whose original path is under CAMERA and returns the row read back by md5,
     * not the object built here.
     */
    private MediaItem vaulted(String name, String md5) {
        repository.saveMediaItem(new MediaItem(name, CAMERA + name, "/safe/" + name, "/thumbs/" + name,
                System.currentTimeMillis(), md5, 0.9f, 0.1f, true));
        return repository.findMediaItem(md5);
    }

    private static List<String> paths(List<FileItem> files) {
        List<String> paths = new ArrayList<>();
        for (FileItem file : files) {
            paths.add(file.getLocation());
        }
        return paths;
    }

    @Test
    public void aScannedFileIsFoundByPathAndByMd5() throws Exception {
        onWorker(() -> {
            scanned("a.jpg", "md5-a");

            assertEquals("md5-a", repository.findScannedFile(CAMERA + "a.jpg").getAlbum());
            assertEquals(Collections.singletonList(CAMERA + "a.jpg"), paths(repository.findFileItemsByAlbum("md5-a")));

            // Its vault copy: one lookup by md5, another by original path.
            vaulted("a.jpg", "md5-a");
            assertEquals(CAMERA + "a.jpg", repository.findMediaItem("md5-a").getPath());
            assertEquals("md5-a", repository.findMediaItemByPath(CAMERA + "a.jpg").getAlbum());
            // The test expects findMediaItem to match by md5 only, so passing it a path finds
            // nothing.
            assertNull(repository.findMediaItem(CAMERA + "a.jpg"));
        });
    }

    @Test
    public void aDeletedScannedFileIsNoLongerFound() throws Exception {
        onWorker(() -> {
            repository.deleteFileItem(scanned("a.jpg", "md5-a"));

            assertNull(repository.findScannedFile(CAMERA + "a.jpg"));
        });
    }

    @Test
    public void stateChangesFillTheQueuesTheJobsRead() throws Exception {
        onWorker(() -> {
            FileItem a = scanned("a.jpg", "md5-a");
            FileItem b = scanned("b.jpg", "md5-b");
            scanned("c.jpg", "md5-c");

            // Trace: a and b go to 6, then b alone moves to 5, so 6 holds a and 5 holds b. The
            // untouched c is expected in 1, the state a newly scanned file is in.
            repository.applyAction(Arrays.asList(a, b), 6).blockingGet();
            repository.updateItemStatus(b, 5);

            assertEquals(Collections.singletonList(CAMERA + "a.jpg"), paths(repository.getFilesByState(6)));
            assertEquals(Collections.singletonList(CAMERA + "b.jpg"), paths(repository.getFilesByState(5)));
            assertEquals(Collections.singletonList(CAMERA + "c.jpg"), paths(repository.getFilesByState(1)));

            // Vault items: the delete queue (2) and the uncover queue (3).
            MediaItem d = vaulted("d.jpg", "md5-d");
            MediaItem e = vaulted("e.jpg", "md5-e");
            // blockingGet waits for each move, so the reads below see both queues filled.
            repository.process(Collections.singletonList(d), 2).blockingGet();
            repository.process(Collections.singletonList(e), 3).blockingGet();
            assertEquals("md5-d", repository.getMediaItemsByState(2).get(0).getAlbum());
            assertEquals("md5-e", repository.loadPage(3).blockingGet().get(0).getAlbum());
        });
    }

    @Test
    public void categoriesAreSeededWhenMissingAndTheirTotalsMove() throws Exception {
        onWorker(() -> {
            // Seeding a second time must not add rows, so the count stays as it was.
            repository.prepareScanResults();
            int seeded = repository.getScanResults().size();
            assertFalse(repository.getScanResults().isEmpty());
            repository.prepareScanResults();
            assertEquals(seeded, repository.getScanResults().size());

            // The category key is the hash of a camera path. After two total increments, the third
            // processed increment is expected to stop at 2.
            String camera = new Hasher(RuntimeEnvironment.getApplication()).hash(CAMERA + "a.jpg");
            repository.incrementTotalFiles(camera);
            repository.incrementTotalFiles(camera);
            repository.incrementProcessedFiles(camera);
            repository.incrementProcessedFiles(camera);
            // Processed never passes the total.
            repository.incrementProcessedFiles(camera);
            ScanResult category = repository.findScanResult(camera).get();
            assertEquals(2, category.getTotalFiles());
            assertEquals(2, category.getProcessedFiles());

            // After clearAll, seeding restores the same number of categories.
            repository.clearAll();
            repository.prepareScanResults();
            assertEquals(seeded, repository.getScanResults().size());
        });
    }

    @Test
    public void aLiveCountEmitsAgainAfterAWrite() throws Exception {
        onWorker(() -> {
            // The subscriber first receives the current count, 0, and the write must push 1 to it
            // without resubscribing.
            TestSubscriber<Integer> total = repository.observeCount().test();
            total.awaitCount(1);

            vaulted("a.jpg", "md5-a");

            total.awaitCount(2);
            total.assertValues(0, 1);
            total.dispose();
        });
    }

    @Test
    public void aProgressCopyReadBeforeTheCountKeepsTheCountedTotal() throws Exception {
        onWorker(() -> {
            // Trace: walk and count are both read before either is saved. count saves total 14,
            // then walk, still holding the old total, saves progress 3, and the stored row is
            // expected to keep both values.
            repository.saveScanProgress(new ScanProgress());
            ScanProgress walk = repository.getScanProgress();
            ScanProgress count = repository.getScanProgress();
            count.setTotal(14);
            repository.saveScanProgress(count);

            walk.setProgress(3);
            repository.saveScanProgress(walk);
            assertEquals(14, repository.getScanProgress().getTotal());
            assertEquals(3, repository.getScanProgress().getProgress());
        });
    }
}
