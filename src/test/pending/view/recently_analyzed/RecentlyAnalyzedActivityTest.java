package com.fenrarel.galleryprotector.view.recently_analyzed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrarel.galleryprotector.R;
import com.fenrarel.galleryprotector.db.GalleryProtectorDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import app.db.DatabaseHolder;
import app.db.dao.AppDaoImpl;
import app.folders.Hasher;
import app.repository.FileRepository;
import app.scan2.FileItem;
import app.settings.AppSettings;

/**
 * The recently analyzed list: a file is protected from its day's list and leaves it.
 */
@RunWith(RobolectricTestRunner.class)
public class RecentlyAnalyzedActivityTest {
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private GalleryProtectorDatabase database;

    @After
    public void close() {
        database.close();
        worker.shutdown();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void aFileIsProtectedFromTheList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        database = GalleryProtectorDatabase.createDatabase(app, new Hasher(app),
                new AppSettings(PreferenceManager.getDefaultSharedPreferences(app)));
        DatabaseHolder holder = new DatabaseHolder(database);
        FileRepository repository = new AppDaoImpl(() -> holder);
        String path = "/storage/emulated/0/DCIM/Camera/a.jpg";
        worker.submit(() -> {
            FileItem file = new FileItem(path, System.currentTimeMillis(), System.currentTimeMillis(), 0.4f, 0.6f, false);
            file.setAlbum("md5-a");
            repository.saveFileItem(file);
        }).get();

        RecentlyAnalyzedActivity activity = Robolectric.buildActivity(RecentlyAnalyzedActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recent_list);
        // The day's header and its file.
        waitFor(() -> list.getChildCount() == 2);

        list.getChildAt(1).findViewById(R.id.category_item_action).performClick();
        waitFor(() -> list.getChildCount() == 1);
        assertEquals(6, (int) worker.submit(() -> repository.findScannedFile(path).getSortOrder()).get());
        assertTrue(activity.findViewById(com.google.android.material.R.id.snackbar_action).isShown());
    }
}
