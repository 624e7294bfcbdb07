/*
 * Backs a screen that lists the files of one scanned category. loadCategory subscribes to
 * repository streams on the io scheduler and handles their results on the main thread, storing the
 * scan result, the full item list, the loading count and the scan progress. The full list is
 * filtered by a score threshold read from the slider, and each change to items, selection, pending
 * action or progress rebuilds a CategoryUiState that is pushed through uiState. Protect, delete
 * and restore each update the repository, enqueue a job and keep the files as a pending action,
 * which undoPendingAction can revert and onTimeout drops. Analytics session stats start with the
 * first scan result and are logged in onCleared.
 */
package com.fenrarel.galleryprotector.viewmodel;

import io.reactivex.Observable;

import android.app.Application;
import android.content.res.Resources;
import android.os.Handler;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.media.AlarmTrigger;
import app.observer.FolderWatcher;
import app.scan2.FileItem;
import app.scan2.MediaItem;
import app.scan2.ScanEvent;
import app.scan2.ScanProgress;
import app.scan2.ScanResult;

import com.fenrarel.galleryprotector.R;
import com.fenrarel.galleryprotector.job.DeleteFilesJob;
import com.fenrarel.galleryprotector.job.ProtectFilesJob;
import com.fenrarel.galleryprotector.job.RestoreFilesJob;
import com.fenrarel.galleryprotector.service.ServiceController;

import cover.CoverAnalytics;
import livedata.SingleLiveEvent;
import app.repository.FileRepository;
import app.settings.AppSettings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import timber.log.Timber;

public class CategoryViewModel extends DelayedViewModel {

    private final FileRepository fileRepository;
    /**
     * Supplies the saved threshold, the conversion from slider value to score threshold, the
     * slider label and the sort mode.
     */
    private final AlarmTrigger protectionSettings;
    private final ServiceController serviceController;
    private final CoverAnalytics analytics;
    private final FolderWatcher shareController;
    private final AppSettings preferences;

    /**
     * Latest scan result from loadProgress; it stays null until the first emission, and session,
     * button and analytics logic skip work while it is null.
     */
    private ScanResult progress;
    /**
     * The running filter computation, kept so that a newer slider move can dispose it before it
     * delivers a list for an older threshold.
     */
    private Disposable calcDisposable;
    /**
     * Holds the loadCategory subscriptions; they are disposed in onCleared.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    private final MutableLiveData uiState = new MutableLiveData<>();
    private final MutableLiveData loadingState = new MutableLiveData<>();
    private final MutableLiveData sliderLabel = new MutableLiveData<>();
    /**
     * Stores the slider inverted, as 1 minus the threshold, so position 0.3 means threshold 0.7;
     * getThreshold undoes the inversion.
     */
    private final MutableLiveData sliderPosition = new MutableLiveData<>();
    private final MutableLiveData progressLive = new MutableLiveData<>();
    private SingleLiveEvent sharedFiles = new SingleLiveEvent();
    /**
     * Unfiltered list from the repository; items holds the subset that reaches the current
     * threshold, which is what the screen shows.
     */
    private List allItems = new ArrayList<>();
    private List items = new ArrayList<>();
    /**
     * The selection is passed directly to the protect, delete and restore calls, which clear it
     * after their job is enqueued.
     */
    private Set selectedItems = new HashSet<>();
    /**
     * Files and job tag of the last action; non-null from the moment its job is enqueued until
     * undo, timeout or onCleared.
     */
    private ScanEvent pendingAction = null;

    /**
     * Debounces slider analytics; the no-argument Handler binds to the looper of the thread that
     * builds the model.
     */
    private Handler handler2 = new Handler();

    /**
     * Per-visit analytics record; created once by startSession and read by the track methods,
     * which do nothing while it is null.
     */
    private CoverAnalytics.CategoryStats session = null;

    CategoryViewModel(Application application, FileRepository fileRepository, AlarmTrigger protectionSettings, ServiceController serviceController, CoverAnalytics analytics, FolderWatcher shareController, AppSettings preferences) {
        super(application);

        this.fileRepository = fileRepository;
        this.protectionSettings = protectionSettings;
        this.serviceController = serviceController;
        this.analytics = analytics;
        this.shareController = shareController;
        this.preferences = preferences;

        // The threshold is saved uninverted, so a saved 0.8 puts the slider at 0.2.
        this.sliderPosition.setValue(1f - protectionSettings.getSavedThreshold());
        this.sliderLabel.setValue(protectionSettings.currentLabel());
    }

    //=== State ================================================================

    private CategoryUiState buildUiState() {
        boolean hasSelection = !this.selectedItems.isEmpty();
        boolean isEmpty = this.items.isEmpty();
        boolean empty = selectedItems.isEmpty();

        // Compares both values in whole percent, so 0.804 and 0.796 both round to 80 and count as
        // unchanged.
        boolean thresholdChanged = Math.round(protectionSettings.getSavedThreshold() * 100) != Math.round(getThreshold() * 100);

        boolean showProtect = false;
        boolean showRestore = false;

        // The action buttons depend on the scan depth only while nothing is selected: depth 2 or 3
        // shows restore, depth 4 shows protect only when the category has items, and any other
        // depth shows neither.
        if (this.progress != null && empty) {
            switch (this.progress.getDepth()) {
                case 1:
                    showProtect = false;
                    showRestore = false;
                    break;
                case 2:
                case 3:
                    showProtect = false;
                    showRestore = true;
                    break;
                case 4:
                    showProtect = (this.allItems != null &&!this.allItems.isEmpty());
                    showRestore = false;
                    break;
                default: break;
            }
        }

        boolean hasPendingAction = (this.pendingAction != null);

        Resources res = getApplication().getResources();
        String title = res.getString(R.string.category_detail_title);

        String pendingMessage = null;

        // The message is pluralised by the number of files in the pending action: kind 3 uses the
        // protected text, kind 2 the deleted text and kind 4 the restored text, while other kinds
        // leave it null.
        if (hasPendingAction) {
            switch (this.pendingAction.kind) {
                case 3:
                    pendingMessage = res.getQuantityString(R.plurals.category_pending_protected, this.pendingAction.excluded.size(), this.pendingAction.excluded.size());
                    break;

                case 2:
                    pendingMessage = res.getQuantityString(R.plurals.category_pending_deleted, this.pendingAction.excluded.size(), this.pendingAction.excluded.size());
                    break;

                case 4:
                    pendingMessage = res.getQuantityString(R.plurals.category_pending_restored, this.pendingAction.excluded.size(), this.pendingAction.excluded.size());
                    break;

                default: break;
            }
        }

        return new CategoryUiState(this.progress, this.items, this.selectedItems, showRestore, showProtect, hasSelection, isEmpty, thresholdChanged, hasPendingAction, pendingMessage, title);
    }

    /**
     * Final step of undoPendingAction; it rebuilds the state on the main thread once every file
     * has been reverted.
     */
    private void refreshState(List emptyEvent) {
        this.uiState.setValue(buildUiState());
    }

    //=== Loading items cycle ===================================================

    private boolean isProgressChanged(ScanProgress progress) {
        // Lets the first progress through, then only progress whose status differs from the one
        // shown, so repeated emissions with the same status never reach progressLive.
        return this.progressLive.getValue() == null || ((ScanProgress) this.progressLive.getValue()).getStatus() != progress.getStatus();
    }

    /**
     * Runs inside map on the io thread and changes the list in place. For each active item it
     * copies the thumbnail path of the media item matched by album; items with no match keep their
     * path.
     */
    private List applyThumbnailPaths(List items) {
        for (FileItem item : ((List<FileItem>)items)) {
            if (item.isActive()) {
                MediaItem mediaItem = fileRepository.findMediaItem(item.getAlbum());
                if (mediaItem != null) {
                    item.setThumbnailPath(mediaItem.getThumbnailPath());
                }
            }
        }
        return items;
    }

    /**
     * Each emission replaces the full list and filters it again with the current threshold.
     */
    private void onAllItemsLoaded(List allItems) {
        this.allItems = allItems;
        filterItems();
    }

    //=== Protect cycle =========================================================

    private void protectFiles(final Collection filesToProtect) {
        // An empty collection returns early, so no repository call, no job, and the pending action
        // stays as it was.
        if (filesToProtect.isEmpty()) {
            return;
        }

        // applyAction and persistProgress run on io. Back on the main thread, doOnEvent runs
        // onFilesProtected before the subscriber's refreshAfterProtect, so pendingAction is
        // already set when the state is rebuilt.
        fileRepository.applyAction(filesToProtect, 6)
                .doOnSuccess(res -> persistProgress((Boolean) res))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnEvent((res, err) -> onFilesProtected(filesToProtect, (Boolean) res, (Throwable) err))
                .subscribe(res -> refreshAfterProtect((Boolean) res), err -> Timber.e((Throwable) err));
    }

    /**
     * Writes the current scan result back after the action; the Boolean result is not read.
     */
    private void persistProgress(Boolean nothing) {
        this.fileRepository.updateScanResult(progress);
    }

    /**
     * The files are copied into the ScanEvent before the collection is cleared, so undo still has
     * them even though the collection may be the live selection.
     */
    private void onFilesProtected(Collection filesToProtect, Boolean nothing, Throwable error) {
        String jobTag = ProtectFilesJob.enqueueProtect(getApplication());
        this.pendingAction = ScanEvent.ofExcluded(new ArrayList<>(filesToProtect), jobTag);

        trackVaultAction(filesToProtect);

        // Empties the caller's collection; for protectSelected this is selectedItems itself.
        filesToProtect.clear();
    }

    /**
     * Arms the delay handled by the onTimeout override, then rebuilds the state so the pending
     * message appears.
     */
    private void refreshAfterProtect(Boolean nothing) {
        scheduleTimeout();
        this.uiState.setValue(buildUiState());
    }

    //=== Delete cycle ==========================================================

    private void deleteFiles(final Collection filesToDelete) {
        if (filesToDelete.isEmpty()) {
            return;
        }

        // Same sequence as protectFiles, with action code 5, ScanEvent.ofChanged and
        // DeleteFilesJob.
        this.fileRepository.applyAction(filesToDelete, 5)
                .doOnSuccess(res -> persistAfterDelete((Boolean) res))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnEvent((res, err) -> onFilesDeleted(filesToDelete,(Boolean) res, (Throwable) err))
                .subscribe(res -> refreshAfterDelete((Boolean) res), err -> Timber.e((Throwable) err));
    }

    private void persistAfterDelete(Boolean nothing) {
        this.fileRepository.updateScanResult(progress);
    }

    /**
     * Enqueues the delete job, keeps a copy of the files for undo, logs the deletion, then empties
     * the caller's collection.
     */
    private void onFilesDeleted(Collection filesToDelete, Boolean nothing, Throwable error) {
        String jobTag = DeleteFilesJob.enqueueScannedDelete(getApplication());
        this.pendingAction = ScanEvent.ofChanged(new ArrayList<>(filesToDelete), jobTag);

        trackDeletion(filesToDelete);

        filesToDelete.clear();
    }

    private void refreshAfterDelete(Boolean nothing) {
        scheduleTimeout();
        this.uiState.setValue(buildUiState());
    }

    //=== Restore cycle =========================================================

    private void restoreFiles(final Collection filesToRestore) {
        if (filesToRestore.isEmpty()) {
            return;
        }

        // Updates each file one by one on the io thread. toList collects them so that
        // persistAfterRestore and onFilesRestored run once, after every file is done.
        Observable.fromIterable(filesToRestore)
                .doOnNext(item -> protectSingle((FileItem) item))
                .toList()
                .doOnSuccess(res -> persistAfterRestore((List) res))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnEvent((res, err) -> onFilesRestored(filesToRestore, (List)res, (Throwable)err))
                .subscribe(res -> refreshAfterRestore((List) res), err -> Timber.e((Throwable) err));
    }

    /**
     * Called for each file during restoreFiles. The media update runs only for active items whose
     * location matches a media item; its subscription is not kept or disposed.
     */
    private void protectSingle(FileItem item) {
        fileRepository.updateItemStatus(item, 3);

        if (item.isActive()) {
            MediaItem mediaItem = fileRepository.findMediaItemByPath(item.getLocation());
            if (mediaItem != null) {
                // subscribe() starts the update and does not wait on it.
                fileRepository.process(Collections.singletonList(mediaItem), 1).subscribe(res -> { }, err -> Timber.e((Throwable) err));
            }
        }
    }

    private void persistAfterRestore(List filesToRestore) {
        this.fileRepository.updateScanResult(progress);
    }

    private void onFilesRestored(Collection filesToRestore, List result, Throwable err) {
        String jobTag = RestoreFilesJob.enqueueRestore(getApplication());
        // The copy is what undoPendingAction later reverts through restoreSingle.
        this.pendingAction = ScanEvent.ofSkipped(new ArrayList<>(filesToRestore), jobTag);

        trackIgnore(filesToRestore);

        filesToRestore.clear();
    }

    private void refreshAfterRestore(List results) {
        scheduleTimeout();
        this.uiState.setValue(buildUiState());
    }

    /**
     * Used by undoPendingAction to revert one file: its status goes back to 1, and for an active
     * item the media item matched by album is processed with code 3, fire-and-forget.
     */
    private void restoreSingle(FileItem item) {
        fileRepository.updateItemStatus(item, 1);

        if (item.isActive()) {
            MediaItem mediaItem = fileRepository.findMediaItem(item.getAlbum());
            if (mediaItem != null) {
                fileRepository.process(Collections.singletonList(mediaItem), 3).subscribe(res -> { }, err -> Timber.e((Throwable) err));
            }
        }
    }

    //=== Filter items cycle ====================================================
    private static boolean isAboveThreshold(float scoreThreshold, FileItem item) {
        // Inclusive: with threshold 0.7, an item scoring exactly 0.7 stays shown.
        return item.getScore() >= scoreThreshold;
    }

    private void filterItems() {
        // getThreshold gives the uninverted slider value; sliderToThreshold maps it to the score
        // scale the items use.
        float scoreThreshold = protectionSettings.sliderToThreshold(getThreshold());

        // Cancel the previous computation
        if (this.calcDisposable != null && !this.calcDisposable.isDisposed()) {
            this.calcDisposable.dispose();
        }

        if (this.allItems != null) {
            // Filtering runs on io and the result replaces items on the main thread; the list is
            // empty when no item reaches the threshold.
            this.calcDisposable = Observable.fromIterable((this.allItems))
                    .filter(item -> isAboveThreshold(scoreThreshold, (FileItem)item))
                    .toList()
                    .toObservable()
                    .defaultIfEmpty(new ArrayList<>())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(withHidden -> onItemsLoaded((List<FileItem>)withHidden), err -> Timber.e((Throwable) err));
        }
    }

    private void onItemsLoaded(List items) {
        // The list is replaced as a whole, and selectedItems is left unchanged.
        this.items = items;
        this.uiState.setValue(buildUiState());

        // session is created only once progress arrives; if items load first, startSession
        // counts them instead.
        if (this.session != null && this.session.filesShown == 0) {
            this.session.filesShown = this.items.size();
        }
    }

    //=== Observers =============================================================

    private void onProgressReceived(ScanResult result) {
        // Each new scan result rebuilds the state; only the first one creates a session.
        this.progress = result;
        this.uiState.setValue(buildUiState());
        startSession();
    }

    public ScanResult getProgress() {
        return progress;
    }

    public int getItemIndex(FileItem item) {
        // Returns -1 when the item is not in the filtered list.
        return items.indexOf(item);
    }

    public LiveData getProgressLive() {
        return this.progressLive;
    }

    public LiveData getLoadingState() {
        return this.loadingState;
    }

    public LiveData getSliderPosition() {
        return this.sliderPosition;
    }

    private float getThreshold() {
        Float val = (Float) sliderPosition.getValue();
        // With no slider value the threshold is 0; otherwise position 0.25 gives 0.75.
        return val != null ? 1f - val : 0f;
    }

    public float getThresholdPercent() {
        return protectionSettings.sliderToThreshold(getThreshold());
    }

    public LiveData getSliderLabel() {
        return this.sliderLabel;
    }

    public LiveData getSharedFiles() { return this.sharedFiles; }

    public LiveData getUiState() {
        return this.uiState;
    }

    @Override
    protected void onTimeout() {
        // Only a kind 3 action has its job replaced under its tag; any other kind is simply
        // dropped.
        if (this.pendingAction != null && this.pendingAction.kind == 3) {
            ProtectFilesJob.replaceProtect(getApplication(), this.pendingAction.reason);
        }

        this.pendingAction = null;

        this.uiState.postValue(buildUiState());
    }

    //---- User actions --------------------------------------------------------

    public void protectSelected() {
        // Passes the live selection, so the selection is empty once the action is enqueued.
        protectFiles(this.selectedItems);
    }

    /**
     * The item is removed from the selection first. protectFiles clears the collection it is
     * passed, so a single item goes in a list that can be cleared; the same applies to deleteItem
     * and restoreItem.
     */
    public void removeAndProtect(FileItem item) {
        this.selectedItems.remove(item);
        protectFiles(new ArrayList<>(Collections.singletonList(item)));
    }

    public void deleteSelected() {
        deleteFiles(this.selectedItems);
    }

    public void deleteItem(FileItem item) {
        this.selectedItems.remove(item);
        deleteFiles(new ArrayList<>(Collections.singletonList(item)));
    }

    public void restoreSelected() {
        restoreFiles(this.selectedItems);
    }

    public void restoreItem(FileItem item) {
        this.selectedItems.remove(item);
        restoreFiles(new ArrayList<>(Collections.singletonList(item)));
    }

    /**
     * Status 3 resumes the classifier and any other status pauses it; with no progress yet, it
     * only logs.
     */
    public void toggleBottomSheet() {
        ScanProgress progress = (ScanProgress) this.progressLive.getValue();
        if (progress != null) {
            if (progress.getStatus() == 3) {
                this.serviceController.startClassifier(true);
                this.analytics.logScanResume("bottom_sheet");
            } else {
                this.serviceController.saveServiceState(true);
                this.analytics.logScanPause("bottom_sheet");
            }
        }
        else {
            Timber.tag("CategoryViewModel").e("Progress is NULL");
        }
    }

    public void toggleSelection(FileItem item) {
        if (this.selectedItems.contains(item)) {
            this.selectedItems.remove(item);
        } else {
            this.selectedItems.add(item);
        }

        this.uiState.setValue(buildUiState());
    }

    // Cancels the job of the pending action and puts its files back
    public void undoPendingAction() {
        // Cancelling the timeout first stops onTimeout from acting on an action that is being
        // undone.
        cancelTimeout();

        if (this.pendingAction != null) {
            // The job is cancelled by the tag stored in reason when the action was made.
            switch (this.pendingAction.kind) {
                case 2:
                    DeleteFilesJob.cancelByTag(getApplication(), this.pendingAction.reason);
                    break;
                case 3:
                    ProtectFilesJob.cancelByTag(getApplication(), this.pendingAction.reason);
                    break;
                case 4:
                    RestoreFilesJob.cancelByTag(getApplication(), this.pendingAction.reason);
                    break;
                default: break;
            }

            // Files are reverted one by one on io, and the state is rebuilt again when all are
            // done, after the immediate rebuild below.
            Observable.fromIterable(this.pendingAction.excluded)
                    .doOnNext(item -> restoreSingle((FileItem) item))
                    .toList()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(res -> refreshState((List) res), err -> Timber.e((Throwable) err));
        }

        // Cleared at once, before the reverting chain finishes.
        this.pendingAction = null;
        this.uiState.postValue(buildUiState());
    }

    public void resetSlider() {
        // Re-applies the saved threshold through the normal slider path, so filtering, the label
        // and the debounced analytics all run.
        onSliderChanged(1f - protectionSettings.getSavedThreshold());
    }

    public void onSliderChanged(float pos) {
        // Read before sliderPosition is overwritten, so it holds the threshold in effect before
        // this move.
        float oldThreshold = protectionSettings.sliderToThreshold(getThreshold());
        float newThreshold = protectionSettings.sliderToThreshold(1f - pos);

        this.sliderPosition.setValue(pos);
        this.sliderLabel.postValue(protectionSettings.formatLabel(1f - pos));
        filterItems();

        // Log only after 200ms of no slider movement
        this.handler2.removeCallbacksAndMessages(null);
        // Each move removes the last callback, so only the final move of a burst is logged, with
        // that move's own old value: 0.5 to 0.6 to 0.7 within 200 ms logs 0.6 to 0.7.
        this.handler2.postDelayed(() -> recordAutoHide(oldThreshold, newThreshold), 200);
    }

    private void recordAutoHide(float oldThreshold, float newThreshold) {
        // A slider change before progress loads has no session to record.
        if (this.session == null) {
            return;
        }
        // A session exists only after onProgressReceived has set progress, so progress is non-null
        // here.
        this.analytics.logSensitivityMove("auto-hide", this.progress.getLabel(), oldThreshold, newThreshold);
        this.session.barMovements++;
    }

    public void onAutoHideComplete() {
        // After the save the stored and current thresholds match, so the rebuilt state has
        // thresholdChanged false.
        protectionSettings.saveThreshold(getThreshold());
        this.uiState.setValue(buildUiState());

        this.analytics.logSensitivitySet("auto-hide");

        this.preferences.setPendingSave(true);
    }

    /**
     * Each call adds four more subscriptions, each reading on io and delivering on the main
     * thread.
     */
    public void loadCategory(String label) {
        this.disposables.add(this.fileRepository.loadProgress(label)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> onProgressReceived((ScanResult) res)));

        // The sort mode is read once, when the category is loaded.
        this.disposables.add(this.fileRepository.observeItemsForPath(label, this.protectionSettings.getSortMode(), 1)
                .map(res -> applyThumbnailPaths((List) res))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> onAllItemsLoaded((List) res)));

        this.disposables.add(this.fileRepository.loadCount(label, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this.loadingState::setValue));

        this.disposables.add(this.fileRepository.observeScanProgress()
                .filter(state -> isProgressChanged((ScanProgress) state))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this.progressLive::setValue));
    }

    public void shareSelected() {
        // With nothing selected, it only logs and posts no event.
        if (this.selectedItems == null || this.selectedItems.isEmpty()) {
            Timber.e("Share files: selection is NULL");
            return;
        }

        // The event carries the selection set itself, not a copy.
        this.sharedFiles.setValue(this.selectedItems);
        this.shareController.setSlowPolling();
    }

    public void toggleSelectAll() {
        // Equal counts clear the selection; otherwise every shown item is added to the existing
        // selection.
        if (this.selectedItems.size() == this.items.size()) {
            this.selectedItems.clear();
        } else {
            this.selectedItems.addAll(this.items);
        }
        this.uiState.setValue(buildUiState());
    }

    public void clearSelection() {
        this.selectedItems.clear();
        this.uiState.setValue(buildUiState());
    }

    //=== Lifecycle =============================================================

    @Override
    protected void onCleared() {
        // The session is logged before the subscriptions are disposed. A pending protect action
        // has its job replaced so it does not wait for the timeout; pending delete and restore
        // actions are left as they are.
        if (this.session != null) {
            saveSession();
        }

        if (!this.disposables.isDisposed()) {
            this.disposables.dispose();
        }

        if (this.pendingAction != null && this.pendingAction.kind == 3) {
            ProtectFilesJob.replaceProtect(getApplication(), this.pendingAction.reason);
            this.pendingAction = null;
        }
    }

    //=== Session ===============================================================

    private void startSession() {
        if (this.session == null && this.progress != null) {
            this.session = new CoverAnalytics.CategoryStats();
            this.session.category = this.progress.getLabel();
            // The percentage is truncated: 30 of 120 processed gives 25. With 0 total, the float
            // division gives NaN or Infinity and the cast yields 0 or Integer.MAX_VALUE.
            this.session.progress = (int) ((this.progress.getProcessedFiles() / (float) this.progress.getTotalFiles()) * 100);
            this.session.startTime = System.currentTimeMillis();
            this.session.filesShown = this.items.size();

            this.analytics.logCategorySelected(this.session);
        }
    }

    private void saveSession() {
        if (this.session != null && this.progress != null) {
            // Recomputed at close, so it reflects scan progress made while the screen was open.
            this.session.progress = (int) ((this.progress.getProcessedFiles() / (float) this.progress.getTotalFiles()) * 100);
            this.session.sensitivity = this.protectionSettings.sliderToThreshold(getThreshold());
            this.session.endTime = System.currentTimeMillis();

            this.analytics.logCategoryClosed(this.session);
        }
    }

    private void trackVaultAction(Collection filesToProtect) {
        if (this.session == null) {
            return;
        }
        this.session.actions.add("vault");
        this.session.sensitivity = this.protectionSettings.sliderToThreshold(getThreshold());

        // Starting at 0 and 1 lets scores in that range narrow the bounds: scores 0.6 and 0.9 give
        // worst 0.6 and best 0.9.
        float bestScore = 0f;
        float worstScore = 1f;
        for (FileItem item : (Collection<FileItem>)filesToProtect) {
            bestScore = Math.max(bestScore, item.getScore());
            worstScore = Math.min(worstScore, item.getScore());
        }

        // Counts as moving all when the number of files equals the number of shown items.
        boolean moveAll = filesToProtect.size() == this.items.size();
        this.analytics.logSendToVault(this.session, filesToProtect, moveAll, worstScore, bestScore, "vault");
    }

    private void trackDeletion(Collection filesToDelete) {
        if (this.session == null) {
            return;
        }
        this.session.actions.add("delete");
        // Passes a copy because the caller clears the collection right after this returns.
        this.analytics.logDeleted("auto-hide", new ArrayList<>(filesToDelete));
    }

    private void trackIgnore(Collection filesToRestore) {
        if (this.session == null) {
            return;
        }
        this.session.actions.add("ignore");
        // Passes a copy because the caller clears the collection right after this returns.
        this.analytics.logIgnored(new ArrayList<>(filesToRestore));
    }

    /**
     * Snapshot sent to the view. Its items and selectedItems are the model's own collections, not
     * copies, so later changes to them show through.
     */
    public static class CategoryUiState {
        public final ScanResult progress;
        public final List items;
        public final Collection selectedItems;
        public final boolean showRestore;
        public final boolean showProtect;
        public final boolean hasSelection;
        public final boolean isEmpty;
        public final boolean hasPendingAction;
        public final String pendingMessage;
        public final boolean thresholdChanged;
        public final String title;

        CategoryUiState(ScanResult progress, List items, Collection selectedItems, boolean showRestore, boolean showProtect, boolean hasSelection, boolean isEmpty, boolean thresholdChanged, boolean hasPendingAction, String pendingMessage, String title) {
            this.progress = progress;
            this.items = items;
            this.selectedItems = selectedItems;
            this.showRestore = showRestore;
            this.showProtect = showProtect;
            this.hasSelection = hasSelection;
            this.isEmpty = isEmpty;
            this.thresholdChanged = thresholdChanged;
            this.hasPendingAction = hasPendingAction;
            this.pendingMessage = pendingMessage;
            this.title = title;
        }
    }
}
