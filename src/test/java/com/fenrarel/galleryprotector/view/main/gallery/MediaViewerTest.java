/*
 * Writes a real file into the cover directory, saves it as a MediaItem in a fresh database, and
 * opens MediaGalleryActivity at the position held in its static selectedPosition. One test
 * restores the shown photo from the menu, checks the result handed back and then runs the vault's
 * restoreSingle until the vault is empty. The other opens a video, counts the MediaPlayers created
 * through ShadowMediaPlayer, and closes the viewer before its page's delayed start is due. Native
 * graphics mode lets Bitmap.compress write a real JPEG.
 */
package com.fenrarel.galleryprotector.view.main.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.BatteryManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.fenrarel.galleryprotector.R;
import com.fenrarel.galleryprotector.db.GalleryProtectorDatabase;
import com.fenrarel.galleryprotector.viewmodel.FileListViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.db.DatabaseHolder;
import app.db.dao.AppDaoImpl;
import app.folders.Hasher;
import app.media.StorageUtils;
import app.repository.FileRepository;
import app.scan2.MediaItem;
import app.settings.AppSettings;
import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

/**
 * The viewer's job: a vault item opens in the viewer; restored there, it leaves the vault.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaViewerTest {
    private GalleryProtectorDatabase database;
    private FileRepository repository;

    @Before
    public void open() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A device always holds the sticky battery state; the power monitor reads it at start.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED, 0)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
        AppSettings settings = new AppSettings(PreferenceManager.getDefaultSharedPreferences(app));
        database = GalleryProtectorDatabase.createDatabase(app, new Hasher(app), settings);
        DatabaseHolder holder = new DatabaseHolder(database);
        repository = new AppDaoImpl(() -> holder);
    }

    @After
    public void close() {
        database.close();
    }

    private void vaulted(File file) throws Exception {
        // The item's fields come from the file: its name, a DCIM path under that name, its real
        // path, and what StorageUtils.readFileContent returns for it.
        MediaItem item = new MediaItem(file.getName(), "/sdcard/DCIM/" + file.getName(), file.getPath(), null, 1L,
                StorageUtils.readFileContent(file.getPath()), 0.9f, 0.1f, false);
        // The save runs on the io scheduler; blockingAwait waits for it and rethrows any error.
        Completable.fromAction(() -> repository.saveMediaItem(item)).subscribeOn(Schedulers.io()).blockingAwait();
    }

    @Test
    public void aVaultItemOpenedInTheViewerAndRestoredLeavesTheVault() throws Exception {
        File photo = new File(StorageUtils.getCoverDir(), "photo.jpg");
        Bitmap image = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        // A solid green fill gives the JPEG real pixels to encode.
        image.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            image.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        vaulted(photo);

        // The vault opens its first item (VaultPageFragment.onItemLongClick).
        MediaGalleryActivity.selectedPosition = 0;
        MediaGalleryActivity viewer = Robolectric.buildActivity(MediaGalleryActivity.class).setup().get();
        ViewPager pager = viewer.findViewById(R.id.gallery_pager);
        // Waits until the pager has its adapter and has built the one page.
        waitFor(() -> pager.getAdapter() != null && pager.getChildCount() == 1);
        MediaItem shown = (MediaItem) ((GalleryPagerAdapter) pager.getAdapter()).getItem(0);
        // The shown item is the one saved in vaulted, with the file's path as its thumbnail.
        assertEquals(photo.getPath(), shown.getThumbnail());

        // clickMenuItem runs the activity's handler for the restore item.
        shadowOf(viewer).clickMenuItem(R.id.action_restore);
        assertTrue(viewer.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
        Intent result = shadowOf(viewer).getResultIntent();
        // The default of -1 makes a missing operation code fail the assert.
        assertEquals(1, result.getIntExtra("ARG_OPERATION_CODE", -1));
        assertEquals(0, MediaGalleryActivity.selectedPosition);

        // What the vault does with operation 1 (VaultPageFragment.onActivityResult, request 13).
        FileListViewModel vault = new ViewModelProvider(viewer, viewer.viewModelFactory).get(FileListViewModel.class);
        vault.restoreSingle(shown);
        // The vault's first page is read until no item is left.
        waitFor(() -> vaultSize(repository) == 0);
    }

    @Test
    public void aVideoPageClosedBeforeItsDelayedStartBuildsNoPlayer() throws Exception {
        File video = new File(StorageUtils.getCoverDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            // 4096 zero bytes are enough for the vault entry; the test counts players and does not
            // play anything.
            out.write(new byte[4096]);
        }
        vaulted(video);
        List<MediaPlayer> players = new ArrayList<>();
        // Records every MediaPlayer that is constructed while the listener is set.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));

        // The vault opens the video; the viewer is closed before the page's delayed start is due.
        MediaGalleryActivity.selectedPosition = 0;
        ActivityController<MediaGalleryActivity> viewer = Robolectric.buildActivity(MediaGalleryActivity.class).setup();
        ViewPager pager = viewer.get().findViewById(R.id.gallery_pager);
        // The page builds its first player as its cover loads.
        waitFor(() -> pager.getChildCount() == 1 && players.size() == 1);
        // Full teardown before the page's delayed start falls due.
        viewer.pause().stop().destroy();

        // A second of looper time for any delayed start, then 25 idles with real sleeps to let
        // background posts land.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Still only the first player, built while the cover loaded.
        assertEquals(1, players.size());
    }

    private static int vaultSize(FileRepository repository) {
        // Loads only the first page; the one test item fits on it.
        List<MediaItem> vault = repository.loadPage(0).subscribeOn(Schedulers.io()).blockingGet();
        return vault.size();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 200 rounds of 20 ms, about 4 s, before the final assert fails.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
