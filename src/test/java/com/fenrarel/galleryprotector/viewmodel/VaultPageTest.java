/*
 * Runs FileListViewModel under Robolectric against a real database from
 * GalleryProtectorDatabase.createDatabase and the real WorkManager. It checks that the vault list
 * shows saved items and that a deleted selection can be brought back. open() grants all-files
 * access, saves two items through AppDaoImpl off the main thread, then starts loading and keeps
 * the latest PagedList in shown. The test deletes one item, which leaves a pending ScanEvent whose
 * reason tags a work request; confirming that event restores the list and cancels the work.
 * Results arrive asynchronously, so the test polls with await.
 */
package com.fenrarel.galleryprotector.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.paging.PagedList;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import app.db.DatabaseHolder;
import app.db.dao.AppDaoImpl;
import app.folders.Hasher;
import app.media.AlarmTrigger;
import app.media.EventBus;
import app.repository.FileRepository;
import app.scan2.MediaItem;
import app.scan2.ScanEvent;
import app.settings.AppSettings;

import com.fenrarel.galleryprotector.db.GalleryProtectorDatabase;

import cover.CoverAnalytics;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import tracking.FileTracker;

/**
 * The vault page's list and its delete with undo, on the real database and WorkManager.
 */
@RunWith(RobolectricTestRunner.class)
public class VaultPageTest {
    private GalleryProtectorDatabase database;
    private FileRepository repository;
    private FileListViewModel viewModel;
    private PagedList<MediaItem> shown;

    @Before
    public void open() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // All-files access, which the vault needs from Android R on.
        ShadowEnvironment.addExternalDir("vault");
        // The mode is set for this app's own uid and package, the pair the all-files-access op is
        // checked against.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.getApplicationInfo().uid, app.getPackageName(),
                AppOpsManager.MODE_ALLOWED);
        AppSettings settings = new AppSettings(PreferenceManager.getDefaultSharedPreferences(app));
        // A real database, closed by close() after each test.
        database = GalleryProtectorDatabase.createDatabase(app, new Hasher(app), settings);
        DatabaseHolder holder = new DatabaseHolder(database);
        // The lambda returns the same holder on every call, so every repository call goes to this
        // one database.
        repository = new AppDaoImpl(() -> holder);
        // Both saves run on a separate thread, and get() blocks until they finish, so the rows
        // exist before loading starts. A failed save comes back from get() as an
        // ExecutionException and fails setup.
        Executors.newSingleThreadExecutor().submit(() -> {
            repository.saveMediaItem(item("a.jpg", 1));
            repository.saveMediaItem(item("b.jpg", 2));
        }).get();
        CoverAnalytics analytics = new CoverAnalytics(app, settings, new AlarmTrigger(settings, new EventBus()));
        viewModel = new FileListViewModel(app, repository, settings, null, null, null, null, analytics, null,
                new FileTracker(app), null);
        // Loading starts before the observer is added, and the paged list arrives later, which is
        // why the test first waits on shown.
        viewModel.loadOrRequestPermission();
        viewModel.getPagedFiles().observeForever(list -> shown = list);
    }

    @After
    public void close() {
        database.close();
    }

    private static MediaItem item(String name, long added) {
        // Apart from the name, only the added argument differs between items; the two items get 1
        // and 2.
        return new MediaItem(name, "/storage/emulated/0/DCIM/" + name, name, "image/jpeg", added, name, 0.9f, 0f, false);
    }

    /**
     * Polls up to 200 times, idling the main looper and sleeping 20 ms each round, so it waits
     * about 4 seconds plus looper time before the final assert fails the test.
     */
    private void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    private WorkInfo.State stateOf(String tag) throws Exception {
        List<WorkInfo> infos = WorkManager.getInstance(RuntimeEnvironment.getApplication()).getWorkInfosByTag(tag).get();
        // Reads only the first WorkInfo with the tag; if nothing has that tag, get(0) throws
        // IndexOutOfBoundsException and the test fails.
        return infos.get(0).getState();
    }

    @Test
    public void listsProtectedItemsAndUndoBringsADeletedSelectionBack() throws Exception {
        await(() -> shown != null && shown.size() == 2);
        // The test needs only one of the two items, whichever the list orders first.
        MediaItem first = shown.get(0);

        viewModel.select(first);
        viewModel.deleteSelection();
        // Both conditions are awaited together because the pending action and the shorter list
        // come through separate LiveData and may arrive at different times.
        await(() -> viewModel.getPendingAction().getValue() != null && shown.size() == 1);
        ScanEvent pending = viewModel.getPendingAction().getValue();
        assertNotNull(pending);
        // While the action is pending, the work tagged with its reason must still be enqueued or
        // running, not finished.
        assertFalse(stateOf(pending.reason).isFinished());

        // Confirming the pending action is what brings the item back here: the list returns to two
        // items and the tagged work ends CANCELLED.
        viewModel.confirmPendingAction();
        await(() -> shown.size() == 2);
        assertEquals(WorkInfo.State.CANCELLED, stateOf(pending.reason));
    }
}
