/*
 * Drives the main gallery screen. It builds a paged list of gallery files and a live photo and
 * video count from the gallery repository. It keeps a selection of files and runs delete and
 * restore on single items or on the selection, offering a five-second undo that is replayed
 * through the mover or remover. A Handler bound to the constructing thread runs two delayed tasks,
 * one clearing the pending undo result and one firing a scan reminder, and the fields holding them
 * let each be cancelled. Setup in loadPages runs from the constructor when storage permission is
 * held, or from reload; it either raises the vault prompt or starts watching the first scan.
 */
package com.fenrarel.galleryprotector.viewmodel;

import android.annotation.SuppressLint;
import android.app.Application;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.LiveDataReactiveStreams;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;
import android.content.Context;
import android.os.Handler;
import androidx.annotation.VisibleForTesting;
import androidx.core.util.Pair;

import com.fenrarel.galleryprotector.analytics.LockSetupController;
import com.fenrarel.galleryprotector.usecase.FileDeleter;
import com.fenrarel.galleryprotector.usecase.FileMover;
import com.fenrarel.galleryprotector.usecase.FileRemover;
import com.fenrarel.galleryprotector.usecase.FileRestorer;
import com.fenrarel.galleryprotector.usecase.ItemRepository;
import com.fenrarel.galleryprotector.usecase.MediaStore;
import com.fenrarel.galleryprotector.usecase.StorageScanner;
import com.fenrarel.galleryprotector.network.NetworkState;
import com.fenrarel.galleryprotector.model.FileOperationResult;
import com.fenrarel.galleryprotector.model.GalleryAlbum;
import com.fenrarel.galleryprotector.model.GalleryFile;
import com.fenrarel.galleryprotector.model.ScanProgress;
import app.settings.AppSettings;
import com.fenrarel.galleryprotector.repository.GalleryRepository;
import com.fenrarel.galleryprotector.lockscreen.LockscreenManager;
import com.fenrarel.galleryprotector.notifications.NotificationController;
import com.fenrarel.galleryprotector.utils.PermissionUtils;
import com.fenrarel.galleryprotector.utils.SummaryBuilder;
import com.fenrarel.galleryprotector.utils.livedata.SelectionLiveData;
import com.fenrarel.galleryprotector.utils.livedata.SingleLiveEvent;
import com.fenrarel.galleryprotector.power.PowerMonitor;
import com.fenrarel.galleryprotector.service.ScanService;
import com.fenrarel.galleryprotector.service.connection.ScanServiceConnection;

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
import io.reactivex.Flowable;

public class MainViewModel extends BaseViewModel {

    private final ItemRepository cleaner;
    private final FileRestorer fileRestorer;
    private final GalleryRepository galleryRepository;
    private final AppSettings preferences;
    private final FileDeleter fileDeleter;
    private final FileRemover fileRemover;
    private final FileMover fileMover;
    private final NetworkState networkState;
    private final ScanService scanner;
    private final ScanServiceConnection scanService;
    private final StorageScanner storageScanner;
    private final PowerMonitor powerMonitor;
    private final NotificationController notificationController;
    private final LockSetupController analytics;
    private final MediaStore mediaStore;
    private final LockscreenManager lockscreenManager;
    /**
     * Starts as an empty holder that never emits; loadPages swaps in a new reference, so an
     * observer attached before loadPages keeps watching the old object and must call getPages
     * again.
     */
    private LiveData<PagedList<GalleryFile>> pagedList = new MutableLiveData<>();
    /**
     * The current selection; selectItem, deselectItem, clearSelection and loadItems change it, and
     * the bulk actions read its value.
     */
    private SelectionLiveData<GalleryFile> selectedItems = new SelectionLiveData<>();
    private SingleLiveEvent<Collection<GalleryFile>> visibleItems = new SingleLiveEvent<>();
    private MutableLiveData<Boolean> selectionMode = new MutableLiveData<>();
    /**
     * The last delete or restore result while it can still be undone, or null when nothing is
     * pending; showUndo sets it, and clearUndoTask and undoLast reset it.
     */
    private MutableLiveData<FileOperationResult> undoAction = new MutableLiveData<>();
    /**
     * Created in the constructor before loadPages runs, because loadPages adds subscriptions to
     * it.
     */
    private CompositeDisposable disposables;
    private MutableLiveData<Boolean> lockscreenEnabled = new MutableLiveData<>();
    /**
     * new Handler() binds to the looper of the thread that builds the ViewModel, so that thread
     * needs a looper, and both delayed tasks run on it.
     */
    private Handler handler = new Handler();
    private SingleLiveEvent<Boolean> lockscreenToggle = new SingleLiveEvent<>();
    private SingleLiveEvent<Integer> lockscreenPrompt = new SingleLiveEvent<>();
    private SingleLiveEvent<Integer> scanProgressEvent = new SingleLiveEvent<>();
    private SingleLiveEvent<Boolean> vaultPrompt = new SingleLiveEvent<>();
    /**
     * Held as fields so that removeCallbacks gets the same Runnable instance that postDelayed
     * queued; a fresh method reference would not match.
     */
    private Runnable clearUndoTask = this::clearUndoAction;
    private Runnable reminderTask = this::onScanTimeout;
    /**
     * Scan state from onScanProgress, and the 1 or 3 posted by toggleLockscreen.
     */
    private MutableLiveData<Integer> state = new MutableLiveData<>();
    /**
     * Photo count first, video count second.
     */
    private MutableLiveData<Pair<Integer, Integer>> counts = new MutableLiveData<>();

    MainViewModel(Application application, GalleryRepository galleryRepository,
                  AppSettings preferences, FileDeleter fileDeleter,
                  FileRemover fileRemover, FileRestorer fileRestorer,
                  FileMover fileMover,
                  ItemRepository cleaner, ScanService scanner,
                  NetworkState networkState,
                  ScanServiceConnection scanService,
                  StorageScanner storageScanner,
                  PowerMonitor powerMonitor,
                  NotificationController notificationController,
                  LockSetupController analytics,
                  MediaStore mediaStore,
                  LockscreenManager lockscreenManager) {
        super(application);
        this.galleryRepository = galleryRepository;
        this.preferences = preferences;
        this.fileDeleter = fileDeleter;
        this.fileRemover = fileRemover;
        this.fileRestorer = fileRestorer;
        this.fileMover = fileMover;
        this.networkState = networkState;
        this.scanService = scanService;
        this.storageScanner = storageScanner;
        this.powerMonitor = powerMonitor;
        this.notificationController = notificationController;
        this.analytics = analytics;
        this.mediaStore = mediaStore;
        this.cleaner = cleaner;
        this.scanner = scanner;
        this.lockscreenManager = lockscreenManager;

        // Must exist before loadPages, which adds the counts and scan subscriptions to it.
        disposables = new CompositeDisposable();
        analytics.logAppOpened();
        // Without permission nothing is loaded here, and reload has to be called once access is
        // granted.
        if (PermissionUtils.hasStoragePermission(application)) {
            loadPages();
        }
    }

    private void clearUndoAction() {
        // postValue hands the null to the main thread, so observers get it there whichever thread
        // runs this task.
        undoAction.postValue(null);
    }

    /**
     * Runs 3000 ms after scheduleReminder when no scan has finished. It emits 1 and marks the
     * reminder shown, so later scheduleReminder calls stop queuing it.
     */
    private void onScanTimeout() {
        scanProgressEvent.setValue(1);
        showReminder();
    }

    private void showReminder() {
        preferences.markReminderShown();
    }

    private void loadPages() {
        // Pages hold 20 items, and another page loads when access comes within 25 items of the
        // loaded edge.
        PagedList.Config config = new PagedList.Config.Builder()
                .setPageSize(20)
                .setPrefetchDistance(25)
                .build();
        pagedList = new LivePagedListBuilder<>(galleryRepository.dataSourceFactory(), config)
                .build();

        // combineLatest emits only after both counts have emitted once, then again on every change
        // to either, pairing the latest of each.
        Disposable subscription = Flowable.combineLatest(galleryRepository.photoCount(),
                galleryRepository.videoCount(),
                Pair::new)
                .subscribe(this::onCountsChanged);
        disposables.add(subscription);

        lockscreenEnabled.setValue(preferences.isLockscreenEnabled());

        scheduleReminder();

        // A locked manager gets the vault prompt instead of scan observation; the scan is not
        // observed in that case.
        if (lockscreenManager.isLocked()) {
            vaultPrompt.setValue(true);
        } else {
            observeScan();
        }
    }

    private void onCountsChanged(Pair p) {
        // The pair arrives untyped from combineLatest, so both halves are cast back to Integer
        // here.
        postCounts((Integer) p.first, (Integer) p.second);
    }

    private void postCounts(Integer photos, Integer videos) {
        // A pair with a missing count is dropped, so counts only ever holds two numbers.
        if (photos != null && videos != null) {
            counts.postValue(new Pair<>(photos, videos));
        }
    }

    public LiveData<PagedList<GalleryFile>> getPages() {
        return pagedList;
    }

    public LiveData<Integer> getState() {
        return state;
    }

    public LiveData<Pair<Integer, Integer>> getCounts() {
        return counts;
    }

    public LiveData<Boolean> getSelectionMode() {
        return selectionMode;
    }

    public LiveData<Set<GalleryFile>> getSelectedItems() {
        return selectedItems;
    }

    public LiveData<Collection<GalleryFile>> getVisibleItems() {
        return visibleItems;
    }

    public LiveData<FileOperationResult> getUndoAction() {
        return undoAction;
    }

    public LiveData<Boolean> getLockscreenEnabled() {
        return lockscreenEnabled;
    }

    @Override
    protected void onCleared() {
        // Disposing ends the counts and scan subscriptions that were added to the composite.
        if (!disposables.isDisposed()) {
            disposables.dispose();
        }
    }

    public void selectItem(GalleryFile item) {
        // The first pick, made while selection mode is off, enters the mode; every pick adds the
        // item.
        if (selectionMode.getValue() == null || !selectionMode.getValue()) {
            selectionMode.setValue(true);
        }
        selectedItems.select(item);
    }

    public void clearSelection() {
        selectedItems.clear();
        selectionMode.setValue(false);
    }

    public void deselectItem(GalleryFile item) {
        selectedItems.deselect(item);
        // When the last item goes, the value is set to null rather than an empty set; selection
        // mode is not changed here.
        if (selectedItems.getValue().size() == 0) {
            selectedItems.setValue(null);
        }
    }

    @SuppressLint("CheckResult")
    public void deleteSelected() {
        // The selection is read once and the same set feeds the deleter, the undo result and the
        // analytics copy.
        Set<GalleryFile> selected = selectedItems.getValue();
        // The Boolean from the deleter is only logged; the undo offer and the analytics event go
        // out at once without waiting for it.
        fileDeleter.delete(selected)
                .subscribe(MainViewModel::logFilesRemoved);
        showUndo(FileOperationResult.deleteResult(selected));

        analytics.logDeleted(new ArrayList<>(selected));
    }

    private static void logFilesRemoved(Boolean result) {
        Timber.d("Files removed: " + result);
    }

    @SuppressLint("CheckResult")
    public void restoreSelected() {
        Set<GalleryFile> selected = selectedItems.getValue();
        fileRestorer.restore(selected)
                .subscribe(MainViewModel::logFilesRestored);
        showUndo(FileOperationResult.restoreResult(selected));

        analytics.logRestored(new ArrayList<>(selected));
    }

    private static void logFilesRestored(Boolean result) {
        Timber.d("Files restored: " + result);
    }

    private void showUndo(FileOperationResult result) {
        // The pending clear is cancelled before a new one is queued, so each operation gets a full
        // 5000 ms. For example, a delete at 0 s and a restore at 3 s clear the undo at 8 s, not at
        // 5 s.
        cancelUndoClear();
        scheduleUndoClear(5000);
        undoAction.setValue(result);
    }

    /**
     * Protected so tests can override it and skip the real Handler delay.
     */
    @VisibleForTesting
    protected void scheduleUndoClear(long delay) {
        handler.postDelayed(clearUndoTask, delay);
    }

    @VisibleForTesting
    protected void cancelUndoClear() {
        handler.removeCallbacks(clearUndoTask);
    }

    public void archiveSelected() {
        // Pushes the whole selection into visibleItems and then asks the scan service connection
        // to sync; the selection itself is left as it was.
        visibleItems.setValue(selectedItems.getValue());
        scanService.sync();

        analytics.logArchived(new ArrayList<>(selectedItems.getValue()));
    }

    public void undoLast() {
        // Cancelled first so the timed clear cannot wipe the value while it is being replayed.
        cancelUndoClear();
        FileOperationResult result = undoAction.getValue();
        if (result != null) {
            // Operation 1 is replayed through the mover and 2 through the remover; any other code
            // does nothing.
            switch (result.operation) {
                case 1:
                    fileMover.move(result.files).subscribe(MainViewModel::logUndoRestored);
                    break;
                case 2:
                    fileRemover.remove(result.files).subscribe(MainViewModel::logUndoDeleted);
                    break;
                default:
                    break;
            }
        }
        // Cleared whether or not anything was replayed, so a second undoLast does nothing.
        undoAction.setValue(null);
    }

    private static void logUndoRestored(Boolean result) {
        Timber.d("[UNDO] Files restored: " + result);
    }

    private static void logUndoDeleted(Boolean result) {
        Timber.d("[UNDO] Files deleted: " + result);
    }

    private void selectItems(List<GalleryFile> items) {
        selectedItems.select(items);
    }

    public void loadItems() {
        // Called with null; each list it emits is added to the current selection, and errors are
        // only logged.
        cleaner.load(null).subscribe(this::selectItems, Timber::e);
    }

    @SuppressLint("CheckResult")
    public void restoreItem(GalleryFile item) {
        // Wraps the single item in a set so it takes the same restore, undo and analytics path as
        // a bulk restore.
        Set<GalleryFile> items = new HashSet<>();
        items.add(item);
        fileRestorer.restore(items)
                .subscribe(MainViewModel::logItemRestored);
        showUndo(FileOperationResult.restoreResult(items));

        analytics.logRestored(Collections.singletonList(item));
    }

    private static void logItemRestored(Boolean result) {
        Timber.d("Files restored: " + result);
    }

    @SuppressLint("CheckResult")
    public void deleteItem(GalleryFile item) {
        // Same single-item wrapping as restoreItem, on the delete path.
        Set<GalleryFile> items = new HashSet<>();
        items.add(item);
        fileDeleter.delete(items)
                .subscribe(MainViewModel::logItemRemoved);
        showUndo(FileOperationResult.deleteResult(items));

        analytics.logDeleted(Collections.singletonList(item));
    }

    private static void logItemRemoved(Boolean result) {
        Timber.d("Files removed: " + result);
    }

    @SuppressLint("CheckResult")
    public void setLockscreen(boolean enabled) {
        // Does nothing when the requested state equals the known one; a null known state always
        // goes on.
        if (lockscreenEnabled.getValue() != null && lockscreenEnabled.getValue().equals(enabled)) {
            return;
        }

        if (!enabled) {
            Timber.d("onLockscreenToggleChanged disabling lockscreen");
            // Disabling removes the lockscreen files first. The setting and lockscreenEnabled only
            // change in the callback, once removal emits.
            mediaStore.removeLockscreenFiles(null)
                    .subscribe(this::onLockscreenDisabled);
        }

        // Emitted at once for both directions, before removal finishes. Enabling changes neither
        // the setting nor lockscreenEnabled here.
        lockscreenToggle.setValue(enabled);
    }

    private void onLockscreenDisabled(Boolean result) {
        // Runs whatever Boolean the removal emits; the result is not checked.
        preferences.disableLockscreen();
        lockscreenEnabled.setValue(false);
    }

    public void refreshLockscreen() {
        boolean enabled = preferences.isLockscreenEnabled();
        lockscreenEnabled.setValue(enabled);
        if (enabled) {
            // Prompt 1 needs Wi-Fi and a vault prompt not yet shown; otherwise the prompt is 2.
            // Nothing is emitted while the lockscreen is off.
            if (isLockscreenAvailable() && !preferences.isVaultPromptShown()) {
                lockscreenPrompt.setValue(1);
            } else {
                lockscreenPrompt.setValue(2);
            }
        }
    }

    public LiveData<Integer> getLockscreenPrompt() {
        return lockscreenPrompt;
    }

    public boolean isLockscreenAvailable() {
        // True only when the network is connected and on Wi-Fi.
        return networkState.isConnected() && networkState.isWifi();
    }

    public void onResume() {
        // Re-queues the reminder on each resume; scheduleReminder drops any earlier pending one,
        // so the 3 s restart from the last resume.
        scheduleReminder();
    }

    public void cancelReminder() {
        handler.removeCallbacks(reminderTask);
    }

    @SuppressLint("CheckResult")
    public void startScan() {
        // The scan's result and errors are not observed here.
        storageScanner.scan(null).subscribe();
    }

    public LiveData<Integer> getScanProgress() {
        return scanProgressEvent;
    }

    public LiveData<ScanProgress> getStorageInfo() {
        // Each call wraps the repository stream in a new LiveData, which subscribes while it has
        // active observers, so callers are expected to observe one instance.
        return LiveDataReactiveStreams.fromPublisher(galleryRepository.scanProgress());
    }

    public LiveData<List<GalleryAlbum>> getItems() {
        return LiveDataReactiveStreams.fromPublisher(galleryRepository.albums());
    }

    private void observeScan() {
        // Watches the scan only until it has completed once. distinctUntilChanged drops repeated
        // values, and results arrive on the main thread so setValue is allowed.
        if (!preferences.hasScanned()) {
            Disposable subscription = galleryRepository.scan()
                    .distinctUntilChanged()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onScanProgress, MainViewModel::logScanError, MainViewModel::logScanCompleted);
            disposables.add(subscription);
        }
    }

    private void onScanProgress(Integer progress) {
        state.setValue(progress);
        // The notification is updated on every distinct progress value.
        notificationController.updateProgress();
    }

    private static void logScanError(Throwable throwable) {
        Timber.d(throwable, "OnError");
    }

    private static void logScanCompleted() {
        Timber.i("OnCompleted");
    }

    public void toggleLockscreen() {
        // blockingFirst stalls the calling thread until scanProgress emits. State 3 posts 1 and
        // resumes the scanner; any other state posts 3 and pauses it.
        ScanProgress progress = (ScanProgress) galleryRepository.scanProgress().blockingFirst();
        if (progress != null) {
            if (progress.getState() == 3) {
                state.postValue(1);
                scanner.resume(true);
            } else {
                state.postValue(3);
                scanner.pause(true);
            }
        }
    }

    public SingleLiveEvent<Boolean> getLockscreenToggle() {
        return lockscreenToggle;
    }

    public void reload() {
        loadPages();
    }

    private void scheduleReminder() {
        // Queues only while no scan has finished and the reminder has not been shown. Removing
        // first keeps at most one pending reminder, restarted at 3000 ms.
        if (!preferences.hasScanned() && !preferences.isReminderShown()) {
            handler.removeCallbacks(reminderTask);
            handler.postDelayed(reminderTask, 3000);
        }
    }

    public String buildSummary(Context context) {
        // Delegates to SummaryBuilder with this ViewModel's settings, repository and power
        // monitor.
        return SummaryBuilder.buildSummary(context, preferences, galleryRepository, powerMonitor);
    }
}
