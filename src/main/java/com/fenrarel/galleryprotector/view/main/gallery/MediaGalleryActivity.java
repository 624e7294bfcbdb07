/*
 * The viewer keeps its state in static fields shared with the vault screen: the selected position
 * on the way in and out, the mute flag, and a frame cache. It talks to its pages only through
 * events on the injected EventBus: page selection, slide offset, pause, release and mute. The view
 * model's media list builds a new pager adapter each time it emits. The start page is clamped to
 * the list, and an empty list closes the screen. Back posts MediaReturnedEvent, and a menu action
 * returns its operation code through setResult.
 */
package com.fenrarel.galleryprotector.view.main.gallery;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.app.SharedElementCallback;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.fenrarel.galleryprotector.R;
import com.fenrarel.galleryprotector.view.widgets.ImageInfoView;
import com.fenrarel.galleryprotector.viewmodel.GalleryViewModel2;
import com.fenrarel.galleryprotector.viewmodel.RateDialogController;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.List;
import java.util.Map;

import app.gallery.FrameCache;
import app.media.EventBus;
import app.observer.FolderWatcher;
import app.scan2.ItemInfo;
import app.settings.AppSettings;
import base.BaseActivity;
import cache.FileCache;
import cover.CoverAnalytics;
import io.reactivex.disposables.Disposable;
import viewer.ViewerHost;

/**
 * The media viewer: the vault's items in a pager, from the one tapped on. Photos and GIFs load
 * through Glide, videos play in the page's player. Restore and delete end the screen with the
 * operation in ARG_OPERATION_CODE (1 restore, 2 delete); the vault applies it to the item at
 * selectedPosition, which follows the page shown.
 */
public class MediaGalleryActivity extends BaseActivity implements ViewerHost {

    /**
     * This is the result extra key; the value read under it is OPERATION_RESTORE or
     * OPERATION_DELETE.
     */
    public static final String ARG_OPERATION_CODE = "ARG_OPERATION_CODE";
    public static final int OPERATION_RESTORE = 1;
    public static final int OPERATION_DELETE = 2;

    /** The vault position shown; the vault sets it before opening the viewer. */
    public static int selectedPosition = -1;
    /**
     * On back this is set from selectedPosition, so it keeps the last page shown after the viewer
     * closes.
     */
    public static int lastPosition = -1;
    /** The page shown while the view model lives, so a recreated screen keeps its page. */
    public static int currentPosition = -1;
    public static boolean galleryUnlocked;
    /**
     * Being static, the mute choice carries over to the next time the viewer opens, within the
     * same process.
     */
    public static boolean muteVideos;
    public static boolean uncoverRequested;

    /** Video frames by thumbnail path, shared with the vault's grid. */
    private static final FrameCache frameCache = new FrameCache();

    /**
     * Despite its name, this is the event bus that the pager, menu and lifecycle methods post
     * every page event on.
     */
    EventBus permissionHelper;
    CoverAnalytics analyticsTracker;
    ViewModelProvider.Factory viewModelFactory;
    AppSettings appPreferences;
    RateDialogController rateDialogController;
    FileCache vaultStorage;
    FolderWatcher scanManager;

    private Toolbar toolbar;
    private ViewPager viewPager;
    private GalleryPagerAdapter adapter;
    /**
     * These two flags mirror the pager's scroll state and travel in each PageSelectedEvent. When
     * the pager is idle, both are false.
     */
    private boolean dragging;
    private boolean settling;
    private Disposable frameEvents;

    /**
     * A view without a transition name gives null options, so the viewer opens with no
     * shared-element animation.
     */
    public static void openMediaViewer(Fragment fragment, View view, int requestCode) {
        Intent intent = new Intent(fragment.requireContext(), MediaGalleryActivity.class);
        String name = ViewCompat.getTransitionName(view);
        Bundle options = name == null ? null : ActivityOptionsCompat
                .makeSceneTransitionAnimation(fragment.requireActivity(), view, name).toBundle();
        fragment.startActivityForResult(intent, requestCode, options);
    }

    /**
     * getCachedFrame and getFrameEntry both pass through to this method, so all three return the
     * same entry for a key.
     */
    public static FrameCache.FrameEntry getFrame(String key) {
        return frameCache.get(key);
    }

    public static FrameCache.FrameEntry getCachedFrame(String key) {
        return getFrame(key);
    }

    public static FrameCache.FrameEntry getFrameEntry(String key) {
        return getFrame(key);
    }

    /**
     * This stores the frame with its timestamp under the key and replaces any entry already held
     * for it.
     */
    public static void putFrame(String key, long timestamp, Bitmap frame) {
        frameCache.put(key, new FrameCache.FrameEntry(timestamp, frame));
    }

    /**
     * Only one listener is kept at a time, because the cache's setListener is given a single one.
     */
    public static void setListener(FrameCache.EvictionListener listener) {
        frameCache.setListener(listener);
    }

    /**
     * This empties the whole static cache; because the cache is shared with the vault grid, the
     * grid's cached frames go too.
     */
    public static void release() {
        frameCache.evictAll();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A first start clears the remembered page, so the vault's selectedPosition decides where
        // to open. A recreation keeps currentPosition, so the same page returns.
        if (savedInstanceState == null) currentPosition = -1;
        // This holds the shared-element enter animation until it is started again; showItems does
        // that itself only for an empty list, so the close is not held back.
        supportPostponeEnterTransition();
        toolbar = findViewById(R.id.gallery_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(null);
        viewPager = findViewById(R.id.gallery_pager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onPageShown(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // This fires on every scroll frame, so pages get a continuous offset between 0 and
                // 1.
                permissionHelper.post(new SlideEvent(positionOffset));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                dragging = state == ViewPager.SCROLL_STATE_DRAGGING;
                settling = state == ViewPager.SCROLL_STATE_SETTLING;
            }
        });
        setEnterSharedElementCallback(new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                // This points the first shared-element name at the page on screen now, so the
                // return animation starts from the current page, not the one first tapped.
                GalleryPageView page = currentPage();
                if (page != null && !names.isEmpty()) {
                    sharedElements.put(names.get(0), page.getMediaView());
                }
            }
        });
        // A frame grabbed from a video refreshes that item's thumbnail in the vault.
        frameEvents = permissionHelper.subscribe(FrameCachedEvent.class,
                event -> permissionHelper.post(new ItemChangedEvent(event.position)));

        // The loaded list is observed with this activity as its lifecycle owner, so every list it
        // emits replaces the adapter.
        GalleryViewModel2 viewModel = new ViewModelProvider(this, viewModelFactory).get(GalleryViewModel2.class);
        viewModel.loadMedia("", 0, -1, -1L).observe(this, items -> showItems((List) items));
    }

    private void showItems(List items) {
        // With nothing to show, the postponed transition is started before finish; otherwise the
        // close could wait on an animation that never begins.
        if (items.isEmpty()) {
            supportStartPostponedEnterTransition();
            finish();
            return;
        }
        // Example: with currentPosition at -1, selectedPosition at 7 and 5 items, start becomes
        // min(7, 4) = 4. A start of -1 is raised to 0.
        int start = currentPosition != -1 ? currentPosition : selectedPosition;
        start = Math.max(0, Math.min(start, items.size() - 1));
        adapter = new GalleryPagerAdapter(this, items, (view, x, y) -> onPhotoTapped());
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(start, false);
        // The pages attach on the next layout; the first selection reaches them after it.
        final int first = start;
        // The pages attach only after the next layout pass, so the first selection is posted to
        // run after it; calling it now would reach no page.
        viewPager.post(() -> onPageShown(first));
    }

    private void onPageShown(int position) {
        // Both statics follow the page, so the vault knows which item to restore or delete, and a
        // recreated screen reopens on this page.
        selectedPosition = position;
        currentPosition = position;
        // Here forcePlay is false and autoPlay is true, so each page decides from selectedIndex
        // and the scroll flags whether to start its video.
        permissionHelper.post(new PageSelectedEvent(position, dragging, settling, false, true));
        ItemInfo item = adapter.getItem(position);
        if (item != null) {
            // A null score is logged as 0.
            analyticsTracker.logViewed("vault", item.getPath(), item.getScore() == null ? 0 : item.getScore());
        }
    }

    private GalleryPageView currentPage() {
        // This finds the page view by its ItemInfo tag, so it works only while the adapter tags
        // each page with its item. It returns null when the page has not attached yet.
        ItemInfo item = adapter == null ? null : adapter.getItem(viewPager.getCurrentItem());
        return item == null ? null : viewPager.findViewWithTag(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_media_gallery, menu);
        // The menu title shows the action that the next tap will take, not the current state.
        menu.findItem(R.id.action_mute).setTitle(muteVideos ? R.string.viewer_unmute : R.string.viewer_mute);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        } else if (id == R.id.action_restore) {
            finishWithOperation(OPERATION_RESTORE);
        } else if (id == R.id.action_delete) {
            // Delete asks for confirmation first, while restore at the line above finishes
            // straight away.
            new AlertDialog.Builder(this)
                    .setMessage(R.string.viewer_delete_message)
                    .setPositiveButton(R.string.viewer_delete, (d, w) -> finishWithOperation(OPERATION_DELETE))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        } else if (id == R.id.action_info) {
            showInfo();
        } else if (id == R.id.action_mute) {
            muteVideos = !muteVideos;
            permissionHelper.post(new MuteEvent(muteVideos));
            // The menu is rebuilt so onCreateOptionsMenu can swap the mute title.
            invalidateOptionsMenu();
        } else {
            return super.onOptionsItemSelected(menuItem);
        }
        return true;
    }

    /**
     * The operation goes back to the vault, which applies it to the item at selectedPosition.
     */
    private void finishWithOperation(int operation) {
        Intent data = new Intent();
        data.putExtra(ARG_OPERATION_CODE, operation);
        setResult(RESULT_OK, data);
        finish();
    }

    private void showInfo() {
        ItemInfo item = adapter == null ? null : adapter.getItem(viewPager.getCurrentItem());
        // This is null while no list has loaded yet, or when the current index has no item.
        if (item == null) return;
        analyticsTracker.logInfo("vault", item);
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        ImageInfoView infoView = new ImageInfoView(this);
        dialog.setContentView(infoView);
        infoView.setBottomSheetDialog(dialog);
        infoView.setUpInformation(item);
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // This is recorded before super.onBackPressed, so the vault reads the page from the moment
        // the viewer closed.
        lastPosition = selectedPosition;
        permissionHelper.post(new MediaReturnedEvent());
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        // This is posted before super.onPause so players stop while the activity is still in the
        // foreground.
        permissionHelper.post(new PauseEvent());
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Pages release their players before the subscription ends and the activity is torn down.
        permissionHelper.post(new ReleasePlayerEvent());
        if (frameEvents != null) frameEvents.dispose();
        super.onDestroy();
    }

    @Override
    public void hideBars() {
        toolbar.setVisibility(View.GONE);
    }

    @Override
    public void showBars() {
        toolbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPhotoTapped() {
        // The toolbar's visibility is the only toggle state, so a tap flips whatever is shown now.
        if (toolbar.getVisibility() == View.VISIBLE) hideBars();
        else showBars();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_media_gallery;
    }

    @Override
    protected void injectMembers() {
        getComponent().inject(this);
    }

    /** The viewer went back to the vault, which scrolls to selectedPosition. */
    public static class MediaReturnedEvent {
    }

    /** The vault item at this position has a new frame to show. */
    public static class ItemChangedEvent {
        /**
         * This is the vault position, copied from the FrameCachedEvent that set it off.
         */
        public final int position;

        public ItemChangedEvent(int position) {
            this.position = position;
        }
    }

    /** A page cached its video's current frame. */
    public static class FrameCachedEvent {
        public final int position;

        public FrameCachedEvent(int position) {
            this.position = position;
        }
    }

    /** Every page releases its player. */
    public static class ReleasePlayerEvent {
    }

    /** Every page pauses its player. */
    public static class PauseEvent {
    }

    /** The page shown changed; each page works out whether it is the one selected. */
    public static class PageSelectedEvent {
        /**
         * This is compared by each page with its own index to know whether it is the one selected.
         */
        public final int selectedIndex;
        public final boolean dragging;
        public final boolean settling;
        public final boolean forcePlay;
        public final boolean autoPlay;

        public PageSelectedEvent(int selectedIndex, boolean dragging, boolean settling, boolean forcePlay, boolean autoPlay) {
            this.selectedIndex = selectedIndex;
            this.dragging = dragging;
            this.settling = settling;
            this.forcePlay = forcePlay;
            this.autoPlay = autoPlay;
        }
    }

    /**
     * This carries the new mute state; each page applies it to its player.
     */
    public static class MuteEvent {
        public final boolean muted;

        public MuteEvent(boolean muted) {
            this.muted = muted;
        }
    }

    /** The pager slid by this fraction of a page. */
    public static class SlideEvent {
        /**
         * This is ViewPager's positionOffset, between 0 and 1, for the page at the left of the
         * scroll.
         */
        public final float offset;

        public SlideEvent(float offset) {
            this.offset = offset;
        }
    }
}
