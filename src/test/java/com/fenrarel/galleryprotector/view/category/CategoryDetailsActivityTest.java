/*
 * Tests the category review screen on a fresh database built before each test: a file is saved
 * with the note "camera", a label with that id is inserted either first or later, and the activity
 * is opened for that category. Database calls go through a single worker thread, and the UI side
 * advances by idling the main looper in waitFor, which polls a condition. A file's state is read
 * back through getSortOrder: 6 after it is protected, 1 after the undo.
 */
package com.fenrarel.galleryprotector.view.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.SeekBar;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrarel.galleryprotector.R;
import com.fenrarel.galleryprotector.db.GalleryProtectorDatabase;
import com.fenrarel.galleryprotector.job.BackgroundTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import app.db.DatabaseHolder;
import app.db.dao.AppDaoImpl;
import app.folders.Hasher;
import app.repository.FileRepository;
import app.scan2.FileItem;
import app.scan2.ScanResult;
import app.settings.AppSettings;

/**
 * The category review: a flagged file is protected from its row, and the snackbar's undo puts it
 * back in the category; the header and the slider's event.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryDetailsActivityTest {
    /**
     * A single thread runs the repository calls in order; it is shut down after each test.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private GalleryProtectorDatabase database;
    private FileRepository repository;

    @Before
    public void open() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A device always holds the sticky battery state; the power monitor reads it at start.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(android.os.BatteryManager.EXTRA_PLUGGED, 0));
        // A new database for each test, built from the app's Hasher and settings and closed in
        // close().
        database = GalleryProtectorDatabase.createDatabase(app, new Hasher(app),
                new AppSettings(PreferenceManager.getDefaultSharedPreferences(app)));
        DatabaseHolder holder = new DatabaseHolder(database);
        // The supplier returns the same holder every time, so the repository keeps using this
        // database.
        repository = new AppDaoImpl(() -> holder);
    }

    @After
    public void close() {
        database.close();
        worker.shutdown();
    }

    // Room refuses queries on the main thread.
    private <T> T onWorker(Callable<T> body) throws Exception {
        // get() blocks the test until the body is done and rethrows any failure wrapped in an
        // ExecutionException.
        return worker.submit(body).get();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 250 rounds of 20 ms real sleep, each followed by running all due looper tasks, so
        // about 5 s in all. The final assert reports a timeout.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static void camera(FileRepository repository) {
        ScanResult camera = new ScanResult("camera", "Camera");
        camera.setDepth(4);
        repository.insertLabels(Collections.singletonList(camera));
    }

    private void flagged(String path, String md5) {
        FileItem file = new FileItem(path, 1000L, 1000L, 0.99f, 0.01f, false);
        // The second argument goes in through setAlbum, and setNote puts the file under the
        // "camera" category, which is how it shows up even before its label exists.
        file.setAlbum(md5);
        file.setNote("camera");
        repository.saveFileItem(file);
    }

    /** The camera category's review, once its one item is listed. */
    private static CategoryDetailsActivity openCameraWithOneItem() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        CategoryDetailsActivity activity = Robolectric.buildActivity(CategoryDetailsActivity.class,
                new Intent(app, CategoryDetailsActivity.class).putExtra(CategoryDetailsActivity.ARG_CATEGORY_ID, "camera"))
                .setup().get();
        RecyclerView list = activity.findViewById(R.id.category_list);
        // Waits until the list holds exactly the one row.
        waitFor(() -> list.getChildCount() == 1);
        return activity;
    }

    private int stateOf(String path) throws Exception {
        // findScannedFile must find the path; getSortOrder is the state the tests compare.
        return onWorker(() -> repository.findScannedFile(path).getSortOrder());
    }

    @Test
    public void aProtectedFileComesBackWithUndo() throws Exception {
        String path = "/storage/emulated/0/DCIM/Camera/a.jpg";
        onWorker(() -> {
            camera(repository);
            flagged(path, "md5-a");
            return null;
        });
        CategoryDetailsActivity activity = openCameraWithOneItem();
        RecyclerView list = activity.findViewById(R.id.category_list);

        // The row's own action button protects just that file, without a selection.
        list.getChildAt(0).findViewById(R.id.category_item_action).performClick();
        waitFor(() -> list.getChildCount() == 0);
        assertEquals(6, stateOf(path));

        // The undo button is the Material snackbar's action view, found by the library's id.
        View undo = activity.findViewById(com.google.android.material.R.id.snackbar_action);
        undo.performClick();
        waitFor(() -> list.getChildCount() == 1);
        assertEquals(1, stateOf(path));
    }

    @Test
    public void aSelectionProtectedBeforeItsCategoryArrivesIsCleared() throws Exception {
        String path = "/storage/emulated/0/DCIM/Camera/c.jpg";
        onWorker(() -> {
            flagged(path, "md5-c");
            return null;
        });
        CategoryDetailsActivity activity = openCameraWithOneItem();
        RecyclerView list = activity.findViewById(R.id.category_list);
        View selectionBar = activity.findViewById(R.id.category_selection_bar);

        // Clicking the row itself starts a selection and shows the selection bar.
        list.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, selectionBar.getVisibility());
        activity.findViewById(R.id.category_protect).performClick();
        // The protected file leaves the list and the now empty selection is cleared, hiding the
        // bar.
        waitFor(() -> list.getChildCount() == 0 && selectionBar.getVisibility() == View.GONE);
        assertEquals(6, stateOf(path));
    }

    @Test
    public void theHeaderTakesACategoryThatArrivesAfterItsItemsAndTheSliderLogsTheNewThreshold() throws Exception {
        onWorker(() -> {
            flagged("/storage/emulated/0/DCIM/Camera/b.jpg", "md5-b");
            return null;
        });
        CategoryDetailsActivity activity = openCameraWithOneItem();
        // Through the app's own database, whose changes the screen observes.
        FileRepository appRepository = new BackgroundTestSupport().repository();
        onWorker(() -> {
            camera(appRepository);
            return null;
        });
        Toolbar toolbar = activity.findViewById(R.id.category_toolbar);
        // The title changes to the label's name once the label reaches the database the screen
        // observes.
        waitFor(() -> "Camera".contentEquals(toolbar.getTitle()));

        SeekBar slider = activity.findViewById(R.id.category_slider);
        // The threshold is 1 minus the progress over 100. For example progress 50 gives 0.5, and
        // the new progress 80 gives 0.2, which the event's "to=0.2" shows.
        float threshold = 1f - slider.getProgress() / 100f;
        // Calls the slider's listener directly, with fromUser true, as a drag would.
        shadowOf(slider).getOnSeekBarChangeListener().onProgressChanged(slider, 80, true);
        // 300 ms of looper time so that anything posted for the event runs before the log is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // ShadowLog collects Log calls; get() throws if no Sensitivity_move entry was logged.
        ShadowLog.LogItem event = ShadowLog.getLogs().stream().filter(log -> log.msg.contains("Sensitivity_move")).findFirst().get();
        assertTrue(event.msg, event.msg.contains("from=" + threshold) && event.msg.contains("to=0.2"));
    }
}
