/*
 * Runs the watcher's three folder actions against a real database: saving a camera folder, loading
 * all folders back, and removing that folder by its path. The loaded list is checked after each
 * step. Each execute is awaited with blockingGet, so every step sees the result of the one before
 * it.
 */
package app.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import app.db.DatabaseHolder;
import app.db.dao.AppDaoImpl;
import app.execution.JobContext;
import app.folders.Hasher;
import app.repository.FileRepository;
import app.scan2.ItemKey;
import app.settings.AppSettings;
import com.fenrarel.galleryprotector.db.GalleryProtectorDatabase;
import io.reactivex.schedulers.Schedulers;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The folder watcher keeps its folders in observed_folders through three use cases: it saves a
 * folder it starts watching, loads them all when it starts, and forgets one that is gone.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchedFoldersTest {

    @Test
    public void theWatcherSavesLoadsAndForgetsItsFolders() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        GalleryProtectorDatabase database = GalleryProtectorDatabase.createDatabase(context, new Hasher(context),
                new AppSettings(PreferenceManager.getDefaultSharedPreferences(context)));
        DatabaseHolder holder = new DatabaseHolder(database);
        FileRepository repository = new AppDaoImpl(() -> holder);
        // Schedulers.trampoline runs its work on the calling thread, so anything the jobs hand to
        // it has finished by the time blockingGet returns.
        JobContext jobs = new JobContext(Schedulers.io(), Schedulers.trampoline());
        String folder = "/storage/emulated/0/DCIM/Camera/";

        new QueryItemAction(repository, jobs).execute(new ItemKey(folder)).blockingGet();
        List<ItemKey> folders = new LoadAllJob(repository, jobs).execute(null).blockingGet();
        assertEquals(1, folders.size());
        assertEquals(folder, folders.get(0).getPath());

        // FindFileAction is given the bare path rather than an ItemKey, and after it the load is
        // expected to come back empty.
        new FindFileAction(repository, jobs).execute(folder).blockingGet();
        assertTrue(new LoadAllJob(repository, jobs).execute(null).blockingGet().isEmpty());
        database.close();
    }
}
