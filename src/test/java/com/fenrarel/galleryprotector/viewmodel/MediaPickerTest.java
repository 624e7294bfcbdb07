/*
 * Saves two JPEGs as scanned items, loads them into a SelectionViewModel, selects both and passes
 * their paths to ProtectSharedFilesAction.protectAsCopy. The vault's first page must then hold two
 * items whose paths are the picked ones and whose thumbnails are in the CoverFileCache. The action
 * is assembled by hand from real parts over the same database and settings, with a JobContext of
 * the io scheduler and trampoline. close() closes the database after the test if one was created.
 */
package com.fenrarel.galleryprotector.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.fenrarel.galleryprotector.db.GalleryProtectorDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import app.db.DatabaseHolder;
import app.db.dao.AppDaoImpl;
import app.engine.DefaultClassificationEngine;
import app.execution.JobContext;
import app.folders.Hasher;
import app.media.AlarmTrigger;
import app.media.EventBus;
import app.media.MediaStoreHelper;
import app.media.StorageUtils;
import app.repository.FileRepository;
import app.scan.ProtectSharedFilesAction;
import app.scan2.FileItem;
import app.scan2.MediaItem;
import app.settings.AppSettings;
import app.storage.CoverFileCache;
import app.thumbnails.DefaultThumbnailCreator;
import app.watermark.ImageCensor;
import cache.FileCache;
import cover.CoverAnalytics;
import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;
import storage.FileStorage;

/**
 * The picker's job: the files of an album are listed, two are selected, and their paths, handed
 * to the vault, are protected as copies.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaPickerTest {
    /**
     * Created inside the test; stays null if the test fails before that point, which close()
     * checks for.
     */
    private GalleryProtectorDatabase database;

    @After
    public void close() {
        if (database != null) database.close();
    }

    @Test
    public void twoImagesPickedInAnAlbumEndUpProtected() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppSettings settings = new AppSettings(PreferenceManager.getDefaultSharedPreferences(app));
        database = GalleryProtectorDatabase.createDatabase(app, new Hasher(app), settings);
        DatabaseHolder holder = new DatabaseHolder(database);
        FileRepository repository = new AppDaoImpl(() -> holder);
        FileItem first = saveImage(repository, "one.jpg", Color.RED);
        FileItem second = saveImage(repository, "two.jpg", Color.BLUE);

        SelectionViewModel picker = new SelectionViewModel(app, repository);
        // Items load in the background; the loop polls up to 100 rounds of 20 ms sleep and looper
        // idle until the list is set.
        picker.loadItems(1);
        for (int i = 0; i < 100 && picker.getItems().getValue() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Both saved images are listed.
        assertEquals(2, ((List) picker.getItems().getValue()).size());
        picker.select(first);
        picker.select(second);
        // Selecting both of the two listed items makes allSelected true.
        assertEquals(Boolean.TRUE, picker.getAllSelected().getValue());

        List<String> paths = new ArrayList<>();
        // The selected set has no fixed order, so the checks below use contains instead of
        // position.
        for (Object item : (Set) picker.getSelectedItems().getValue()) {
            paths.add(((FileItem) item).getPath());
        }
        CoverFileCache files = new CoverFileCache(app);
        // One AlarmTrigger is handed to both the action and CoverAnalytics.
        AlarmTrigger sensitivity = new AlarmTrigger(settings, new EventBus());
        ProtectSharedFilesAction protect = new ProtectSharedFilesAction(repository, new FileStorage(files),
                new DefaultThumbnailCreator(app), new JobContext(Schedulers.io(), Schedulers.trampoline()), app,
                sensitivity, new ImageCensor(app, files), new MediaStoreHelper(app),
                new DefaultClassificationEngine(null), new CoverAnalytics(app, settings, sensitivity),
                new FileCache(database.getFileLockDao(), database.getLockDataKeyDao(), settings), new Hasher(app), settings);
        // Blocks until both paths have been protected.
        protect.protectAsCopy(paths).blockingGet();

        // Reads the first vault page on the io scheduler and waits for it.
        List<MediaItem> vault = repository.loadPage(0).subscribeOn(Schedulers.io()).blockingGet();
        assertEquals(2, vault.size());
        for (MediaItem item : vault) {
            assertTrue(paths.contains(item.getPath()));
            // Each protected copy's thumbnail must be present in the cover cache.
            assertTrue(files.isInCache(item.getThumbnail()));
        }
    }

    /** An image on the primary storage in the scanned files, as the scan records it: album 1. */
    private static FileItem saveImage(FileRepository repository, String name, int color) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The file goes under DCIM/Camera on the first storage root; mkdirs creates that folder if
        // needed.
        File file = new File(StorageUtils.getStorageRoots(app).get(0), "DCIM/Camera/" + name);
        file.getParentFile().mkdirs();
        // A 120x90 image filled with one colour and written as JPEG at quality 90. Different
        // colours give the two files different contents.
        Bitmap image = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        image.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            image.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        FileItem item = new FileItem(file.getPath(), 1L, file.lastModified(), 0.1f, 0.9f, false);
        item.setAlbum(StorageUtils.readFileContent(file.getPath()));
        item.setPosition(new CoverFileCache(app).getCategory(file.getPath()));
        item.setCount(StorageUtils.getMediaKind(file.getPath()));
        // The save runs on the io scheduler and is awaited, so the item is stored before it is
        // returned.
        Completable.fromAction(() -> repository.saveFileItem(item)).subscribeOn(Schedulers.io()).blockingAwait();
        return item;
    }
}
