/*
 * Displays the vault's media in a three-column grid fed by FileListViewModel's paged list. It
 * relays the view model's selection, progress, status, dismiss, refresh and tip events to the
 * hosting MainPagedActivity's snackbar, action mode and floating button. onCreate injects
 * dependencies, obtains the view model and registers the return shared-element callback.
 * onViewCreated binds views, builds the grid and adapter, then observes the view model for the
 * view's lifetime, while onStart and onStop subscribe to and dispose EventBus events.
 * MediaGalleryActivity's static selectedPosition links grid and viewer: it is set before the
 * viewer opens, drives scrolling and element mapping, and is reset to -1 after every activity
 * result.
 */
package com.fenrarel.galleryprotector.view.main.paged;

import base.BaseFragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.SharedElementCallback;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import javax.inject.Inject;

import app.scan.RefreshStateJob;

import app.gallery.FrameCache;
import app.gallery.GalleryAdapter;

import app.imaging.ThumbnailOptions;

import app.media.EventBus;
import app.media.BillingManager;
import media.FileRestorer;
import app.media.PermissionUtils;

import app.scan2.MediaItem;
import app.scan2.ScanEvent;

import app.observer.FolderWatcher;

import cover.CoverAnalytics;

import cache.FileCache;

import app.settings.AppSettings;

import ui.ToolbarHelper;

import io.reactivex.disposables.CompositeDisposable;

import logging.Logger;

import com.fenrarel.galleryprotector.GalleryProtectorApplication;
import com.fenrarel.galleryprotector.R;
import com.fenrarel.galleryprotector.service.ServiceController;
import com.fenrarel.galleryprotector.view.main.gallery.MediaGalleryActivity;
import com.fenrarel.galleryprotector.view.mediapicker.MediaSelectActivity;
import com.fenrarel.galleryprotector.view.widgets.MainEmptyView;
import com.fenrarel.galleryprotector.view.widgets.TipView;
import com.fenrarel.galleryprotector.viewmodel.FileListViewModel;
import com.fenrarel.galleryprotector.viewmodel.GalleryViewModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import com.bumptech.glide.Glide;

/**
 * Receives clicks from GalleryAdapter and eviction notices from FrameCache; onStart also registers
 * it through MediaGalleryActivity.setListener.
 */
public class VaultPageFragment extends BaseFragment implements GalleryAdapter.SelectionListener, FrameCache.EvictionListener {
    @BindView(2131231153) CoordinatorLayout coordinatorLayout;
    @Inject ViewModelProvider.Factory viewModelFactory;
    @BindView(2131230992) MainEmptyView emptyView;
    @BindView(2131231144) RecyclerView filesList;
    @Inject ToolbarHelper appSettings;
    @Inject EventBus router;
    @Inject BillingManager eventTracker;
    @Inject AppSettings mediaStore;
    @Inject CoverAnalytics rateController;
    @Inject FileCache fileManager;
    @Inject FolderWatcher vaultRepository;
    @Inject ServiceController serviceController;
    @Inject RefreshStateJob permissionRequester;

    /**
     * Obtained with this fragment as ViewModelProvider owner, so it outlives view recreation of
     * the same fragment.
     */
    private FileListViewModel vaultViewModel;
    private GalleryAdapter adapter;
    @BindView(2131231303) View permissionsView;
    @BindView(2131231483) TipView tipView;

    /**
     * Mirrors the latest selection-mode value, with null counting as false; onItemLongClick reads
     * it to choose between toggling selection and opening the viewer.
     */
    private boolean inSelectionMode = false;
    /**
     * Replaced in every onStart, since a disposed CompositeDisposable immediately disposes
     * anything added to it later.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Created without a looper argument, so it posts to the looper of the thread that builds the
     * fragment; onPause clears all its callbacks.
     */
    private Handler handler = new Handler();
    /**
     * True while a scroll-to-top is waiting to run; the runnable resets it, and onPagedListChanged
     * pushes the scroll back while it is set.
     */
    private boolean scrollingToTop = false;
    private final Runnable scrollToTopRunnable = new Runnable() {
        @Override
        public void run() {
            filesList.smoothScrollToPosition(0);
            scrollingToTop = false;
        }
    };

    /**
     * Every observer is bound to the view lifecycle. Each call adds one more observer per LiveData
     * for the same owner, so a reload removes the old ones first.
     */
    private void observeViewModel() {
        vaultViewModel.getPermissionDenied().observe(getViewLifecycleOwner(), this::onPermissionsChanged);
        vaultViewModel.getPagedFiles().observe(getViewLifecycleOwner(), this::onPagedListChanged);
        vaultViewModel.getSelectionMode().observe(getViewLifecycleOwner(), this::onSelectionModeChanged);
        vaultViewModel.getSelection().observe(getViewLifecycleOwner(), this::onSelectionChanged);
        vaultViewModel.getSharedFiles().observe(getViewLifecycleOwner(), this::restoreFiles);
        vaultViewModel.getPendingAction().observe(getViewLifecycleOwner(), this::onSelectionTitle);
        vaultViewModel.getProgress().observe(getViewLifecycleOwner(), this::onFileCountChanged);
        vaultViewModel.getMediaState().observe(getViewLifecycleOwner(), this::onOperationStatus);
        vaultViewModel.getDismissEvent().observe(getViewLifecycleOwner(), this::onScrollToTopRequested);
        vaultViewModel.getRefreshEvent().observe(getViewLifecycleOwner(), this::onRefreshRequested);
        vaultViewModel.getTipEvent().observe(getViewLifecycleOwner(), this::onTipRequested);
    }
    private void showFilesList() {
        // Guarded so repeated non-empty lists do not toggle visibility again; showEmptyState uses
        // the mirror check.
        if (emptyView.getVisibility() == View.VISIBLE) {
            filesList.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }
    private boolean isPositionVisible(int position) {
        // The cast holds for the GridLayoutManager set in onViewCreated, which extends
        // LinearLayoutManager; with no layout manager the position counts as visible.
        LinearLayoutManager manager = (LinearLayoutManager) filesList.getLayoutManager();
        boolean visible = true;
        if (manager != null) {
            int firstPosition = manager.findFirstCompletelyVisibleItemPosition();
            int lastPosition = manager.findLastCompletelyVisibleItemPosition();
            // Only fully visible cells count: with cells 3 to 11 fully shown, position 12 returns
            // false even if it is partly on screen.
            if (position < firstPosition || position > lastPosition) {
                visible = false;
            }
        }
        return visible;
    }
    private void onOperationStatus(Integer op) {
        if(op == null) {
            return;
        }

        // Status 1 shows the decrypting text and 2 the vault text; other values leave the snackbar
        // unchanged.
        switch (op)
        {
            case 1:
                setSubtitle(true);
                break;
            case 2:
                setSubtitle(false);
                break;
        }
    }
    private void onScrollToTopRequested(Boolean event) {
        if (event != null && event) {
            scrollingToTop = true;
            // The scroll runs half a second later; if a new paged list arrives first,
            // onPagedListChanged moves it back.
            handler.postDelayed(scrollToTopRunnable, 500L);
        }
    }
    private void onRefreshRequested(Boolean event) {
        if (event != null && event) {
            // The dialog shown here finishes the host activity when dismissed.
            showExitDialog();
        }
    }
    private void onTipRequested(Boolean show) {
        if (show != null && show) {
            tipView.setMessage(R.string.vault_tip_message).show();
        }
    }
    private void onPermissionsChanged(Boolean isGranted) {
        if (isGranted == null) {
            return;
        }
        setPermissionsVisible(isGranted);
    }
    private void onSelectionTitle(ScanEvent e) {
        // A null event means no pending action, so the host's snackbar is hidden.
        if (e == null) {
            ((MainPagedActivity)requireActivity()).hideSnackbar();
        } else {
            updateTitle(e);
        }
    }
    private void onIndexRequested(Boolean indexing) {
        // The flag is ignored; any emitted result starts indexing.
        vaultViewModel.indexMedia();
    }
    private void continueSharedElementTransition() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.supportStartPostponedEnterTransition();
        }
    }
    private void onMediaReturned(MediaGalleryActivity.MediaReturnedEvent event) {
        // Returning from the viewer brings the last opened cell into view when it is off screen.
        scrollToPositionIfNeeded();
    }
    private void onItemChanged(MediaGalleryActivity.ItemChangedEvent message) {
        adapter.notifyItemChanged(message.position);
    }
    /**
     * A finished restore changes the vault's contents, so the whole list is reloaded the same way
     * as in onRefreshData.
     */
    private void onVaultChanged(GalleryViewModel.RestoreCompleteEvent event) {
        removeViewModelObservers();
        vaultViewModel.reload();
        observeViewModel();
    }
    private void removeViewModelObservers() {
        vaultViewModel.getPermissionDenied().removeObservers(getViewLifecycleOwner());
        vaultViewModel.getPagedFiles().removeObservers(getViewLifecycleOwner());
        vaultViewModel.getSelectionMode().removeObservers(getViewLifecycleOwner());
        vaultViewModel.getSelection().removeObservers(getViewLifecycleOwner());
        vaultViewModel.getSharedFiles().removeObservers(getViewLifecycleOwner());
        vaultViewModel.getPendingAction().removeObservers(getViewLifecycleOwner());
        vaultViewModel.getProgress().removeObservers(getViewLifecycleOwner());
        vaultViewModel.getMediaState().removeObservers(getViewLifecycleOwner());
        vaultViewModel.getDismissEvent().removeObservers(getViewLifecycleOwner());
        vaultViewModel.getRefreshEvent().removeObservers(getViewLifecycleOwner());
        vaultViewModel.getTipEvent().removeObservers(getViewLifecycleOwner());
    }
    public void startPostponedEnterTransition() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.supportStartPostponedEnterTransition();
        }
    }
    private static void scrollToCurrent(RecyclerView.LayoutManager manager) {
        // Reads selectedPosition when the posted task runs, not when it was posted.
        manager.scrollToPosition(MediaGalleryActivity.selectedPosition);
    }
    private void onPrepared(Boolean isPrepared) {
        // A false result shows a failure toast; the selection is cleared either way, as it is on
        // error.
        if (!isPrepared) {
            Toast.makeText(getActivity(), "Failed to prepare files", Toast.LENGTH_SHORT).show();
        }
        vaultViewModel.resetSelection();
    }
    private void onPrepareError(Throwable throwable) {
        Logger.error(throwable);
        vaultViewModel.resetSelection();
    }
    private void onDialogDismissed(DialogInterface dialog) {
        // The dialog cannot be cancelled by back press or outside taps, and its button has no
        // listener. Pressing the button therefore dismisses the dialog and lands here, closing the
        // host activity.
        requireActivity().finish();
    }
    private void onFileCountChanged(Pair<Integer, Integer> progress) {
        if(progress == null) {
            return;
        }
        // A null total counts as zero. Example: (2, 5) with selection enabled in settings enters
        // selection mode, while (2, 0) or disabled settings exits it.
        int total = progress.second != null ? progress.second : 0;
        if (mediaStore.isSelectionEnabled() && total > 0) {
            adapter.enterSelectionMode();
        } else {
            adapter.exitSelectionMode();
        }
    }
    private void onSelectionChanged(Set<MediaItem> items) {
        // A null set is treated as no selection: the host leaves action mode, and the adapter
        // still receives null below.
        if (items != null) {
            ((MainPagedActivity)requireActivity()).updateActionModeTitle(items.size());
            ((MainPagedActivity)requireActivity()).refreshActionMenu();
        } else {
            ((MainPagedActivity)requireActivity()).exitSelectionMode();
        }
        adapter.setSelection(items);
    }
    private void onSelectionModeChanged(Boolean enabled) {
        this.inSelectionMode = enabled != null ? enabled : false;
        if (enabled != null && enabled) {
            ((MainPagedActivity)requireActivity()).startSelectionMode();
            ((MainPagedActivity)requireActivity()).hideFab();
        } else {
            ((MainPagedActivity)requireActivity()).showFab();
        }
    }


    /**
     * Installs an exit callback on the host activity, used when the viewer hands its shared
     * element back to this grid.
     */
    private void registerSharedElementCallback() {
        FragmentActivity activity = requireActivity();
        activity.setExitSharedElementCallback(new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                int pos = MediaGalleryActivity.selectedPosition;
                RecyclerView.ViewHolder viewHolder = filesList.findViewHolderForAdapterPosition(pos);
                // If the cell at selectedPosition is not laid out, nothing is mapped, so no
                // element is shared for the return.
                if(viewHolder == null) {
                    return;
                }
                ImageView imageView = viewHolder.itemView.findViewById(R.id.image);

                MediaItem item = adapter.getItem(MediaGalleryActivity.selectedPosition);
                FrameCache.FrameEntry frame = null;
                if(item != null) {
                    // Uses the frame MediaGalleryActivity holds for this item's thumbnail, if any,
                    // so the cell shows that bitmap during the return.
                    frame = MediaGalleryActivity.getFrameEntry(item.getThumbnail());
                }
                if(frame != null)
                {
                    Glide.with(VaultPageFragment.this).load(frame.bitmap).apply(ThumbnailOptions.create()).into(imageView);
                }

                if(names.isEmpty())
                {
                    return;
                }

                // Maps the first shared element name to the child ImageView.
                sharedElements.put(names.get(0), imageView);
            }
        });
    }
    private boolean scrollToPositionIfNeeded() {
        RecyclerView.LayoutManager layoutManager = filesList.getLayoutManager();
        // Scrolls once at once and again after the posted layout pass. It returns true only when a
        // scroll was issued, which postponeEnterTransition uses to decide whether to wait.
        if (!isPositionVisible(MediaGalleryActivity.selectedPosition) && layoutManager != null) {
            layoutManager.scrollToPosition(MediaGalleryActivity.selectedPosition);
            this.filesList.post(() -> scrollToCurrent(layoutManager));
            return true;
        }
        return false;
    }

    private void restoreFiles(Collection<MediaItem> paths) {
        // Copies the collection into a list for FileRestorer; success and failure both clear the
        // selection, through onPrepared or onPrepareError.
        ArrayList<MediaItem> items = new ArrayList<>(paths);
        FileRestorer.restore(getActivity(), items, fileManager, vaultRepository).subscribe(result -> onPrepared(result), error -> onPrepareError(error));
    }

    private void showExitDialog() {
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(requireContext());
        dialogBuilder.setMessage(R.string.autohide_off_warning);
        dialogBuilder.setPositiveButton(R.string.autohide_ok_button, null);
        dialogBuilder.setOnDismissListener(this::onDialogDismissed);
        dialogBuilder.setCancelable(false);

        AlertDialog dialog = dialogBuilder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void showEmptyState() {
        if (emptyView.getVisibility() != View.VISIBLE) {
            filesList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }
    private void setSubtitle(boolean active) {
        // True picks the decrypting text and false the vault text; the message is wrapped in a
        // fixed-colour font tag and shown without an action.
        String message = getString(active ? R.string.decrypting_snackbar_text : R.string.vault_snackbar_text);

        ((MainPagedActivity)requireActivity()).showSnackbarWithoutAction(Html.fromHtml("<font color=\"#1ABC83\">" + message + "</font>"));
    }
    private void setPermissionsVisible(boolean visible) {
        permissionsView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
    private void updateTitle(ScanEvent event) {
        String message = "";
        // Kind 1 builds the decrypt message and kind 2 the add message, both pluralised on the
        // number of included items. For example, 3 included items select the plural form with the
        // count 3. Any other kind leaves the message empty, yet the snackbar is still shown.
        switch (event.kind) {
            case 1:
                message = getResources().getQuantityString(R.plurals.vault_snackbar_decrypt, event.included.size(), event.included.size());
                break;
            case 2:
                message = getResources().getQuantityString(R.plurals.vault_snackbar_add, event.included.size(), event.included.size());
                break;
        }

        ((MainPagedActivity)requireActivity()).showSnackbarWithAction(Html.fromHtml("<font color=\"#ffffff\">" + message + "</font>"));
    }
    private void onPagedListChanged(PagedList<MediaItem> list) {
        adapter.submitList(list);
        // A pending scroll-to-top is pushed back so it runs after this list is applied. With a
        // request at 0 ms and a list at 400 ms, the scroll moves from 500 ms to 700 ms.
        if (scrollingToTop) {
            handler.removeCallbacks(scrollToTopRunnable);
            handler.postDelayed(scrollToTopRunnable, 300L);
        }
        if (list.isEmpty()) {
            showEmptyState();
        } else {
            showFilesList();
        }
    }

    boolean allSelected() {
        // Compares the selection size with the adapter's item count; for example, 12 selected of
        // 12 shown returns true.
        return vaultViewModel.getSelection().getValue().size() == adapter.getItemCount();
    }

    void clearSelection() {
        vaultViewModel.deleteSelection();
    }

    public int getSelectedCount() {
        Set<MediaItem> selection = vaultViewModel.getSelection().getValue();
        // A null selection reads as zero.
        return selection != null ? selection.size() : 0;
    }

    boolean hasSelection() {
        Set<MediaItem> selection = vaultViewModel.getSelection().getValue();
        return selection != null && !selection.isEmpty();
    }

    // SelectionListener
    @Override
    public void onItemClick(int position, MediaItem item) {
        // Single taps only ever add to the selection, in any mode.
        vaultViewModel.select(item);
    }

    @Override
    public void onEvicted(String path) {
        // Redraws the cell whose file matches the evicted path.
        adapter.refreshItemByName(path);
    }

    /**
     * A long click selects or deselects the item while in selection mode. Otherwise it opens the
     * viewer with request code 13, unless that position is already open.
     */
    @Override
    public void onItemLongClick(int position, MediaItem item, View imageView) {
        if(inSelectionMode) {
            Set<MediaItem> selection = vaultViewModel.getSelection().getValue();
            if (selection != null && selection.contains(item))
                vaultViewModel.deselect(item);
            else
                vaultViewModel.select(item);
        }
        else {
            // selectedPosition is reset to -1 after every activity result, so this check only
            // blocks a second open while the viewer for that position is still pending.
            if (position != MediaGalleryActivity.selectedPosition)
            {
                MediaGalleryActivity.selectedPosition = position;
                MediaGalleryActivity.openMediaViewer(this, imageView, 13);
            }
        }
    }

    void postponeEnterTransition(FragmentActivity activity) {
        // The enter transition waits only when a scroll was needed, and resumes after the grid's
        // next layout via post.
        if (scrollToPositionIfNeeded()) {
            activity.supportPostponeEnterTransition();
            filesList.post(() -> continueSharedElementTransition());
        }
    }
    // BaseFragment
    @Override
    public int getTitleRes() {
        return R.string.title_gallery;
    }
    @Override
    public void onAddFiles() {
        // Opens the media picker with a bottom slide animation and records the action through
        // CoverAnalytics.
        MediaSelectActivity.start(this);
        requireActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
        rateController.logAdd();
    }
    void onShowFiles() {
        vaultViewModel.clearSelection();
    }
    @Override
    public void onSelectAllRequested() {
        vaultViewModel.refreshCount();
    }
    @Override
    public void onRefreshData() {
        removeViewModelObservers();
        vaultViewModel.reload();
        observeViewModel();
    }
    @Override
    public String getCustomName() {
        return "VaultPage";
    }
    @Override
    public void onDeleteRequested() {
        vaultViewModel.confirmPendingAction();
    }

    void onSortRequested() {
        vaultViewModel.restoreSelected();
    }

    void onShareRequested() {
        vaultViewModel.selectAll();
    }

    void onMoveRequested() {
        vaultViewModel.shareSelected();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 12 updates the media state whether or not the result is OK.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 12:
                    vaultViewModel.updateMediaState();
                    break;
                case 13:
                    // -1 means no operation was reported; then, or with no selected position,
                    // nothing happens. Op 1 restores and op 2 deletes the item at
                    // selectedPosition, which is why the position is reset only after this switch.
                    int opCode = data != null ? data.getIntExtra("ARG_OPERATION_CODE", -1) : -1;
                    if (opCode != -1 && MediaGalleryActivity.selectedPosition != -1) {
                        MediaItem item = this.adapter.getItem(MediaGalleryActivity.selectedPosition);
                        if (item != null) {
                            switch (opCode) {
                                case 1:
                                    vaultViewModel.restoreSingle(item);
                                    break;
                                case 2:
                                    vaultViewModel.deleteSingle(item);
                                    break;
                                default:
                                    throw new IllegalArgumentException("Invalid op code: " + opCode);
                            }
                        }
                    }
                    break;
                case 234:
                    if (data != null) {
                        // Request 234 hands the chosen file paths to the view model.
                        vaultViewModel.loadThumbnails(data.getStringArrayListExtra("ARG_SELECTED_FILES"));
                    }
                    break;
            }
        } else if (requestCode == 12) {
            vaultViewModel.updateMediaState();
        }

        // Runs for request 234 whatever its result, so a showing tutorial triggers the delayed
        // notification request and is marked done once the picker returns.
        if(requestCode == 234 && (getActivity() instanceof MainPagedActivity)) {
            MainPagedActivity act = (MainPagedActivity)getActivity();
            if(act.tutorialShowing) {
                act.requestNotificationWithDelay();
                act.tutorialShowing = false;
            }
        }
        // Reset for every request code, which lets onItemLongClick open the viewer again.
        MediaGalleryActivity.selectedPosition = -1;
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration here pairs with setListener(null) in onStop.
        MediaGalleryActivity.setListener(this);
        disposables = new CompositeDisposable();
        // All three subscriptions live only between onStart and onStop.
        disposables.addAll(
                router.subscribe(MediaGalleryActivity.MediaReturnedEvent.class, this::onMediaReturned),
                router.subscribe(MediaGalleryActivity.ItemChangedEvent.class, this::onItemChanged),
                router.subscribe(GalleryViewModel.RestoreCompleteEvent.class, this::onVaultChanged));
    }

    @Override
    public void onStop() {
        MediaGalleryActivity.release();
        MediaGalleryActivity.setListener(null);
        if(disposables != null) {
            disposables.dispose();
        }
        super.onStop();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FragmentActivity activity = requireActivity();
        ((GalleryProtectorApplication) activity.getApplication()).getAppComponent().inject(this);
        // Needs the injected factory, so injection above must come first.
        vaultViewModel = new ViewModelProvider(this, viewModelFactory).get(FileListViewModel.class);
        // Starts loading, or a permission request, before any view exists; observers attach later
        // in onViewCreated.
        vaultViewModel.loadOrRequestPermission();
        registerSharedElementCallback();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        View view = inflater.inflate(R.layout.fragment_vault_files, container, false);


        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds the @BindView fields; nothing below may touch views before this.
        ButterKnife.bind(this, view);

        // Three columns, with predictive item animations and prefetch turned off for this grid.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getActivity(), 3) {
            @Override
            public boolean supportsPredictiveItemAnimations() {
                return false;
            }
        };
        layoutManager.setItemPrefetchEnabled(false);
        filesList.setLayoutManager(layoutManager);

        // Only on a fresh creation: the host's enter transition waits until the grid has scrolled
        // to the selected cell and laid out once, and indexing starts.
        if (savedInstanceState == null) {
            FragmentActivity activity = requireActivity();
            activity.supportPostponeEnterTransition();
            scrollToPositionIfNeeded();
            filesList.post(() -> startPostponedEnterTransition());
            vaultViewModel.indexMedia();
        }

        // The same spacer drawable serves both directions, giving even gaps between cells; a
        // missing drawable skips decorations.
        Drawable divider = ContextCompat.getDrawable(requireContext(), R.drawable.item_list_space);
        if (divider != null) {
            DividerItemDecoration horizontal = new DividerItemDecoration(requireContext(), DividerItemDecoration.HORIZONTAL);
            DividerItemDecoration vertical = new DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL);
            horizontal.setDrawable(divider);
            vertical.setDrawable(divider);
            filesList.addItemDecoration(horizontal);
            filesList.addItemDecoration(vertical);
        }

        filesList.setHasFixedSize(true);
        filesList.setItemViewCacheSize(20);
        filesList.setDrawingCacheEnabled(true);
        // The adapter must exist before observing, because the list, progress and selection
        // handlers call it.
        adapter = new GalleryAdapter(requireContext(), this, Glide.with(this));
        filesList.setAdapter(adapter);
        observeViewModel();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        // Cancels any pending scroll-to-top; scrollingToTop stays true, so the next list
        // submission schedules it again.
        handler.removeCallbacksAndMessages(null);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Only with storage permission: runs the refresh job and, on any emitted result, indexes
        // media through onIndexRequested.
        if (PermissionUtils.hasStoragePermission(getContext())) {
            this.permissionRequester.execute(null).subscribe(result -> onIndexRequested(result));
        }
        super.onDestroy();
    }

    /**
     * Wired through the view binding's button listener; asks the host activity for storage
     * permission.
     */
    @OnClick({2131230880})
    public void onClickRequestPermissions() {
        ((MainPagedActivity)requireActivity()).requestStoragePermission("vault");
    }

    public void refreshFiles() {
        // Only clears the selection; it does not reload the list.
        vaultViewModel.resetSelection();
    }
}
