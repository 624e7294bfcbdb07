/*
 * Each test starts from a vault that holds two photos. The setup writes two PNGs, saves each as a
 * scanned FileItem, runs ProtectFilesJob and waits for the item's media record before saving the
 * next one. It then opens MainPagedActivity and picks up the VaultPageFragment and its
 * FileListViewModel. The share test matches every shared content URI to the original photo's bytes
 * by way of the vault item's thumbnail path. The selection test drives the list cells with a long
 * press and taps. waitFor advances the main looper and its clock, and item() and shared() are
 * built on it.
 */
package com.fenrarel.galleryprotector.view.main.paged;

import static com.fenrarel.galleryprotector.job.BackgroundTestSupport.await;
import static com.fenrarel.galleryprotector.job.BackgroundTestSupport.off;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Data;

import app.media.StorageUtils;
import app.repository.FileRepository;
import app.scan2.FileItem;
import app.scan2.MediaItem;

import com.fenrarel.galleryprotector.job.BackgroundTestSupport;
import com.fenrarel.galleryprotector.job.ProtectFilesJob;
import com.fenrarel.galleryprotector.job.ShadowPlugStatusChecker;
import com.fenrarel.galleryprotector.viewmodel.FileListViewModel;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * Share on the vault page hands other apps the vault items' own files, unlocked, through the app's
 * FileProvider.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowPlugStatusChecker.class, instrumentedPackages = "app.power")
public class VaultShareTest {

    /**
     * Holds the app and repository shared by setup and the tests.
     */
    private BackgroundTestSupport support;
    /**
     * The original bytes of each photo, keyed by its album value. Two equal keys would leave a
     * single entry, which is why the two images use different colours.
     */
    private final Map<String, byte[]> photos = new HashMap<>();
    private MainPagedActivity main;
    private VaultPageFragment page;
    private FileListViewModel vault;

    @Before
    public void openVaultWithTwoPhotos() throws Exception {
        support = new BackgroundTestSupport();
        FileRepository repository = support.repository();
        int[] colors = {BackgroundTestSupport.skin(), Color.rgb(230, 180, 150)};
        for (int i = 0; i < colors.length; i++) {
            File photo = BackgroundTestSupport.image(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera"), i + ".png", colors[i]);
            FileItem item = new FileItem(photo.getPath(), System.currentTimeMillis(), photo.lastModified(), 0.9f, 0.1f, true, 1);
            item.setAlbum(StorageUtils.readFileContent(photo.getPath()));
            item.setNote("COVER_CATEGORY_CAMERA");
            item.setEnabled(true);
            item.setSortOrder(6);
            photos.put(item.getAlbum(), Files.readAllBytes(photo.toPath()));
            off(() -> {
                repository.saveFileItem(item);
                return null;
            });
            // One at a time: the first covers are drawn on one thread.
            support.run(ProtectFilesJob.class, Data.EMPTY);
            // The next photo is only saved once the job has produced this photo's media item.
            await(() -> repository.findMediaItem(item.getAlbum()) != null);
        }

        support.settings().setOnboardingDone(true);
        // The main screen's animations repeat: frames follow the clock.
        ShadowChoreographer.setPaused(true);
        main = Robolectric.buildActivity(MainPagedActivity.class).setup().get();
        // Waits until the fragment manager holds a VaultPageFragment, then takes the first one.
        waitFor(() -> main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof VaultPageFragment));
        page = (VaultPageFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof VaultPageFragment).findFirst().get();
        // Fetched with the page's own factory and scope, so this is the view model the page shows.
        vault = new ViewModelProvider(page, page.viewModelFactory).get(FileListViewModel.class);
        waitFor(() -> vault.getPagedFiles().getValue() != null && vault.getPagedFiles().getValue().size() == 2);
        // Empties the started-activity queue, so shared() sees only the chooser a test triggers.
        shadowOf(main).clearNextStartedActivities();
    }

    @Test
    public void shareHandsOverTheVaultItemsOwnFilesAsContentUris() throws Exception {
        FileRepository repository = support.repository();
        vault.selectAll();
        // Selection is delivered through LiveData, so the looper is run until both items are in
        // it.
        waitFor(() -> vault.getSelection().getValue() != null && vault.getSelection().getValue().size() == 2);
        vault.shareSelected();
        Intent send = shared(main);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        List<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, uris.size());
        // Maps each vault item's thumbnail path to its album. A URI's last segment, resolved under
        // the cover dir's "files/" folder, gives that thumbnail path.
        Map<String, String> vaultFiles = new HashMap<>();
        for (String album : photos.keySet()) {
            vaultFiles.put(off(() -> repository.findMediaItem(album)).getThumbnail(), album);
        }
        for (Uri uri : uris) {
            // The FileProvider authority is the package name followed by
            // ".com.fenrarel.galleryprotector.provider".
            assertEquals(support.app.getPackageName() + ".com.fenrarel.galleryprotector.provider", uri.getAuthority());
            String file = new File(StorageUtils.getCoverDir(), "files/" + uri.getLastPathSegment()).getPath();
            try (InputStream in = support.app.getContentResolver().openInputStream(uri)) {
                // The bytes read through the content resolver must equal the original photo that
                // was saved under that album.
                assertArrayEquals(photos.get(vaultFiles.get(file)), in.readAllBytes());
            }
        }

        // With a single item selected, sharing uses ACTION_SEND with one stream extra instead of a
        // list.
        vault.clearSelection();
        vault.select(vault.getPagedFiles().getValue().get(0));
        vault.shareSelected();
        send = shared(main);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("content", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
    }

    @Test
    public void aTapAfterALongPressAddsTheItemToTheSelectionAndASecondTapTakesItOut() throws Exception {
        // Captured before any selection; positions 0 and 1 of this list are the cells tapped
        // below.
        List<MediaItem> files = vault.getPagedFiles().getValue();
        // The long press starts selection with item 0, and the tap on item 1 adds it.
        item(0).performLongClick();
        waitFor(() -> vault.getSelection().getValue() != null);
        item(1).performClick();
        waitFor(() -> vault.getSelection().getValue().size() == 2);
        assertEquals(new HashSet<>(files), vault.getSelection().getValue());

        // A second tap on item 1 removes it and leaves only item 0 selected.
        item(1).performClick();
        waitFor(() -> vault.getSelection().getValue().size() == 1);
        assertEquals(Set.of(files.get(0)), vault.getSelection().getValue());
    }

    /** The item's cell once the list shows the latest changes, as the user sees it. */
    private View item(int position) throws InterruptedException {
        // Waits for pending adapter updates and animations to end, so the view holder found is the
        // one showing current data.
        RecyclerView list = page.filesList;
        waitFor(() -> !list.hasPendingAdapterUpdates() && !list.isAnimating() && list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The intent that the share sheet was started with. */
    private static Intent shared(MainPagedActivity main) throws Exception {
        // Takes the chooser from the queue, asserts its action and returns the intent it wraps.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** Runs the main looper, its clock and so the screen's frames, until the condition holds. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 400 rounds, each 20 ms of real sleep plus 20 ms of looper clock, or about 8
        // seconds. The final assertion fails the test if the condition never held.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(condition.getAsBoolean());
    }
}
