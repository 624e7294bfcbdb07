/*
 * Robolectric tests that run MoveToSafeGalleryAction on a photo under external storage and check
 * what it leaves behind. After the action, the original path holds different bytes that still
 * decode as an image, and the vault cache holds a copy with a zeroed header, keyed by the media
 * item's thumbnail. One test then restores through FileRestorer and expects the original bytes
 * back and the rows gone; the other protects bytes that are not an image. Each test body runs on
 * the single worker through onWorker, against a database that open builds and close closes.
 */
package app.scan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.fenrarel.galleryprotector.db.GalleryProtectorDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.db.DatabaseHolder;
import app.db.dao.AppDaoImpl;
import app.execution.JobContext;
import app.folders.Hasher;
import app.media.MediaStoreHelper;
import app.media.StorageUtils;
import app.repository.FileRepository;
import app.scan2.FileItem;
import app.scan2.MediaItem;
import app.settings.AppSettings;
import app.storage.CoverFileCache;
import app.watermark.ImageCensor;
import cache.FileCache;
import io.reactivex.schedulers.Schedulers;
import storage.FileStorage;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VaultProtectionTest {
    /**
     * Rebuilt by open before every test, so no rows carry over between tests.
     */
    private GalleryProtectorDatabase database;
    private FileRepository repository;
    private AppSettings settings;

    // Room refuses the main thread, which is the test's; the jobs run on a worker in the app too.
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    @Before
    public void open() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        settings = new AppSettings(PreferenceManager.getDefaultSharedPreferences(context));
        // The repository, the action's FileCache and the restorer all read and write this one
        // database instance.
        database = GalleryProtectorDatabase.createDatabase(context, new Hasher(context), settings);
        DatabaseHolder holder = new DatabaseHolder(database);
        // The repository receives a supplier of the holder rather than the database itself.
        repository = new AppDaoImpl(() -> holder);
    }

    @After
    public void close() {
        database.close();
        // onWorker waits on each task's result, so by now no task is still queued.
        worker.shutdown();
    }

    @Test
    public void aProtectedFileLeavesACoverAndALockedCopyAndComesBackOnRestore() throws Throwable {
        onWorker(this::protectAndRestore);
    }

    @Test
    public void aPhotoThatDoesNotDecodeIsStillKeptInTheVault() throws Throwable {
        onWorker(() -> {
            // Writing plain text under a .jpg name makes BitmapFactory fail to decode the
            // original.
            File original = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/broken.jpg");
            original.getParentFile().mkdirs();
            Files.write(original.toPath(), "not an image".getBytes());
            FileItem item = new FileItem(original.getPath(), 1L, original.lastModified(), 0.9f, 0.1f, true);
            // The album value is the key that findMediaItem is later queried with.
            item.setAlbum(StorageUtils.readFileContent(original.getPath()));
            repository.saveFileItem(item);
            CoverFileCache files = new CoverFileCache(RuntimeEnvironment.getApplication());

            // TRUE shows the action reports success even though the source never decoded.
            assertEquals(Boolean.TRUE, newProtectAction(files).execute(item).blockingGet());
            assertTrue(files.isInCache(repository.findMediaItem(item.getAlbum()).getThumbnail()));
            // The text file did not decode before the action, so a decodable file here means a
            // cover image replaced it.
            assertNotNull(BitmapFactory.decodeFile(original.getPath()));
        });
    }

    /**
     * Unlike Runnable, this lets the lambdas throw checked exceptions such as IOException.
     */
    private interface Step {
        void run() throws Exception;
    }

    /**
     * get blocks the test thread until the step ends. Unwrapping the ExecutionException rethrows
     * an AssertionError from the step as the test's own failure.
     */
    private void onWorker(Step step) throws Throwable {
        try {
            worker.submit(() -> {
                step.run();
                return null;
            }).get();
        } catch (ExecutionException e) {
            throw e.getCause();
        }
    }

    private MoveToSafeGalleryAction newProtectAction(CoverFileCache files) {
        Context context = RuntimeEnvironment.getApplication();
        // Both trampoline schedulers run the action's work on the calling worker thread, so
        // blockingGet returns only after everything is done.
        return new MoveToSafeGalleryAction(repository, new FileStorage(files), (source, kind) -> null,
                new JobContext(Schedulers.trampoline(), Schedulers.trampoline()), context,
                new ImageCensor(context, files), new MediaStoreHelper(context),
                new FileCache(database.getFileLockDao(), database.getLockDataKeyDao(), settings), settings);
    }

    private void protectAndRestore() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File original = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/photo.jpg");
        original.getParentFile().mkdirs();
        // A 200x150 solid green bitmap saved as JPEG at quality 90 gives a real, decodable
        // original.
        Bitmap photo = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(original)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // These bytes are captured before protection so the restore can be checked against them
        // exactly.
        byte[] content = Files.readAllBytes(original.toPath());
        FileItem item = new FileItem(original.getPath(), 1L, original.lastModified(), 0.9f, 0.1f, true);
        item.setAlbum(StorageUtils.readFileContent(original.getPath()));
        repository.saveFileItem(item);

        CoverFileCache files = new CoverFileCache(context);
        FileStorage vault = new FileStorage(files);
        FileCache locks = new FileCache(database.getFileLockDao(), database.getLockDataKeyDao(), settings);
        MediaStoreHelper mediaStore = new MediaStoreHelper(context);

        assertEquals(Boolean.TRUE, newProtectAction(files).execute(item).blockingGet());

        byte[] cover = Files.readAllBytes(original.toPath());
        // The cover must differ from the original yet still decode, as the next assertion checks.
        assertFalse(java.util.Arrays.equals(content, cover));
        assertNotNull(BitmapFactory.decodeByteArray(cover, 0, cover.length));
        MediaItem media = repository.findMediaItem(item.getAlbum());
        assertTrue(files.isInCache(media.getThumbnail()));
        // The vault copy, stored under the thumbnail key, must have its header zeroed.
        assertTrue(vault.isHeaderZeroed(media.getThumbnail()));

        new FileRestorer(repository, vault, mediaStore, locks, null).restoreFiles(Collections.singletonList(media), false);

        assertArrayEquals(content, Files.readAllBytes(original.toPath()));
        // After a restore, the media item and its chunk row must both be gone.
        assertNull(repository.findMediaItem(item.getAlbum()));
        assertNull(repository.getChunk(media.getThumbnail()));
    }
}
