/*
 * Backs the protected-file list screen: once storage permission is confirmed it builds a paged
 * list from FileRepository, streams progress pairs and may raise a one-time tip. Users pick items
 * into a selection set, then delete, restore or share them. Delete and restore first run
 * repository.process on an I/O thread, then enqueue a background job. That job's ScanEvent sits in
 * pendingAction until confirmPendingAction applies it or the DelayedViewModel timeout clears it.
 * An IllegalStateException from loading or indexing becomes an integer errorCode plus a
 * refreshEvent, and the progress subscription is kept in a CompositeDisposable that onCleared
 * disposes.
 */
package com.fenrarel.galleryprotector.viewmodel;

import app.scan.LoadFirstPageJob;
import app.scan.ProtectSharedFilesAction;

import cover.CoverAnalytics;

import android.app.Application;

import androidx.core.util.Pair;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import com.fenrarel.galleryprotector.job.DeleteFilesJob;
import com.fenrarel.galleryprotector.job.RestoreFilesJob;
import com.fenrarel.galleryprotector.service.ServiceController;

import fingerprint.FingerprintAuthenticator;

import app.support.DbCache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import livedata.SingleLiveEvent;
import livedata.SelectionLiveData;

import app.observer.FolderWatcher;

import app.settings.AppSettings;

import app.repository.FileRepository;

import app.scan2.ItemInfo;
import app.scan2.MediaItem;
import app.scan2.ScanEvent;

import tracking.FileTracker;

import app.media.FileUtils;
import app.media.PermissionUtils;
import io.reactivex.Flowable;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import timber.log.Timber;

public class FileListViewModel extends DelayedViewModel {
    /**
     * Starts as an empty MutableLiveData and is replaced by loadFiles, so an observer must call
     * getPagedFiles again after loadOrRequestPermission to see the built list.
     */
    private LiveData<PagedList<MediaItem>> pagedFiles = new MutableLiveData<>();
    private final SelectionLiveData<MediaItem> selection = new SelectionLiveData<>();
    private final SingleLiveEvent sharedFiles = new SingleLiveEvent();
    private final MutableLiveData<Boolean> selectionMode = new MutableLiveData<>();
    /**
     * Holds the ScanEvent of the last enqueued delete or restore job until it is confirmed or the
     * timeout posts null.
     */
    private final MutableLiveData<ScanEvent> pendingAction = new MutableLiveData<>();
    /**
     * Set to true after each state error so the screen can refresh.
     */
    private final MutableLiveData<Boolean> refreshEvent = new MutableLiveData<>();
    private final MutableLiveData<Integer> errorCode = new MutableLiveData<>();
    private final MutableLiveData<Boolean> permissionDenied = new MutableLiveData<>();
    private final FingerprintAuthenticator permissionChecker;
    private final FolderWatcher shareHelper;
    private final DbCache indexer;
    private final CoverAnalytics router;
    private final LoadFirstPageJob fileLister;
    private final FileRepository repository;
    private final ProtectSharedFilesAction mediaSorter;
    private final AppSettings prefs;
    private final SingleLiveEvent dismissEvent = new SingleLiveEvent();
    private final SingleLiveEvent tipEvent = new SingleLiveEvent();
    private final FileTracker fileTracker;
    private final ServiceController serviceController;
    /**
     * Pairs of (count, observed count) from the repository, posted by postProgress.
     */
    private final MutableLiveData<Pair<Integer, Integer>> progress = new MutableLiveData<>();
    private final SingleLiveEvent mediaState = new SingleLiveEvent();
    private final MutableLiveData pendingStatus = new MutableLiveData();
    private final CompositeDisposable disposables;

    FileListViewModel(Application application,
                      FileRepository fileSource,
                      AppSettings prefs,
                      LoadFirstPageJob fileLister,
                      FingerprintAuthenticator permissionChecker,
                      FolderWatcher shareResolver,
                      DbCache indexer,
                      CoverAnalytics router,
                      ProtectSharedFilesAction mediaSorter,
                      FileTracker fileTracker,
                      ServiceController serviceController) {
        super(application);
        repository = fileSource;
        this.prefs = prefs;
        this.permissionChecker = permissionChecker;
        shareHelper = shareResolver;
        this.indexer = indexer;
        this.router = router;
        this.fileLister = fileLister;
        this.mediaSorter = mediaSorter;
        this.fileTracker = fileTracker;
        this.serviceController = serviceController;
        disposables = new CompositeDisposable();
    }

    /**
     * Entry point for showing the list: with permission it builds the list, otherwise it sets
     * permissionDenied to true so the screen can ask for permission. An IllegalStateException
     * thrown while building goes to onStateError instead of propagating.
     */
    public void loadOrRequestPermission() {
        if (PermissionUtils.hasStoragePermission(getApplication())) {
            try {
                loadFiles();
            } catch (IllegalStateException e) {
                onStateError(e);
            }
        } else {
            permissionDenied.setValue(true);
        }
    }

    private void loadFiles() {
        // Cleared first so a screen that earlier showed the denied state hides it once loading
        // starts.
        permissionDenied.setValue(false);

        // paged list of files
        PagedList.Config config = new PagedList.Config.Builder()
                .setEnablePlaceholders(false)
                .setPageSize(20)
                .setPrefetchDistance(25)
                .build();
        // Pages of 20 items are loaded without placeholders, and loading ahead starts when the
        // view is within 25 items of the end of the loaded data.
        pagedFiles = new LivePagedListBuilder<>(repository.pagedSource(), config).build();

        // observe progress updates
        Disposable building = Flowable.combineLatest(repository.count(), repository.observeCount(), Pair::new)
                .subscribe(count -> onProgress((Pair<Integer, Integer>) count), error -> Timber.e((Throwable) error));
        disposables.add(building);


        // Checked on each load, so the tip can fire again on every reload while its conditions
        // hold.
        showTipIfNeeded();
    }

    public void select(MediaItem item) {
        selection.add(item);
        // Only the first pick, made while selection mode is off, turns the mode on.
        if (selectionMode.getValue() == null || !(boolean) selectionMode.getValue())
            selectionMode.setValue(true);
    }

    /**
     * When the last item is removed the value becomes null rather than an empty set, which the
     * delete, restore and share paths treat as nothing selected and only log; selection mode is
     * left unchanged.
     */
    public void deselect(MediaItem item) {
        selection.remove(item);

        Set<MediaItem> currentSelection = (Set<MediaItem>) selection.getValue();
        if (currentSelection != null && currentSelection.size() == 0)
            selection.setValue(null);
    }

    private boolean hasStoragePermission() {
        return PermissionUtils.hasStoragePermission(getApplication());
    }

    /**
     * Does nothing while the watcher setting is off; otherwise emits 1 when storage permission is
     * held and 2 when it is not.
     */
    public void updateMediaState() {
        if (!prefs.isWatcherEnabled())
            return;
        if (hasStoragePermission()) {
            mediaState.setValue(1);
        } else {
            mediaState.setValue(2);
        }
    }

    /**
     * Hands the paths to protectAsCopy and, when it succeeds, fires dismissEvent whatever count it
     * returned; errors are only logged.
     */
    public void loadThumbnails(List<String> paths) {
        mediaSorter.protectAsCopy(paths).subscribe(items -> onDismissed((Integer) items),
                error -> Timber.e((Throwable) error));
    }

    /**
     * Without storage permission no count is read or logged.
     */
    public void refreshCount() {
        if (!PermissionUtils.hasStoragePermission(getApplication()))
            return;
        // An empty count is treated as 0. The count is read on a background scheduler and observed
        // on the scheduler set by observeOn(AndroidSchedulers.mainThread()).
        repository.count().first(0).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(Object count) {
                onCount((Integer) count);
            }

            @Override
            public void onError(Throwable e) {
                Timber.e(e);
            }
        });
    }

    /**
     * Reruns the permission check and load, building a fresh paged list, then asks the service
     * controller to restart the service.
     */
    public void reload() {
        loadOrRequestPermission();
        serviceController.restartService();
    }

    /**
     * Unlike resetSelection, this also turns selection mode off.
     */
    public void clearSelection() {
        selection.clear();
        selectionMode.setValue(false);
    }

    /**
     * Cancels the timeout first so onTimeout cannot clear the event while it is being applied.
     */
    public void confirmPendingAction() {
        cancelTimeout();

        ScanEvent event = (ScanEvent) pendingAction.getValue();
        if (event != null) {
            // Tracks the event's reason, then runs process with mode 0 on the included items; the
            // success value is ignored and failures are only logged.
            fileTracker.track(event.reason);

            repository.process(event.included, 0)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ok -> { }, error -> Timber.e((Throwable) error));
        }
        // pendingAction is cleared in every case, including when nothing was pending.
        pendingAction.setValue(null);
    }

    /**
     * Wraps the item in a one-element set so it takes the same path as deleteSelection.
     */
    public void deleteSingle(MediaItem item) {
        Set<MediaItem> set = new HashSet<MediaItem>();
        set.add(item);
        deleteFiles(set);
    }

    private void onProgress(Pair<Integer, Integer> progress) {
        postProgress(progress.first, progress.second);
    }

    private void onDismissed(Integer items) {
        dismissEvent.setValue(true);
    }

    /**
     * Acts on the live selection set itself, and the selection is not cleared afterwards.
     */
    public void deleteSelection() {
        Set<MediaItem> set = (Set<MediaItem>) selection.getValue();
        if (set != null) {
            deleteFiles(set);
        } else {
            Timber.e("Delete files: selection is NULL");
        }
    }

    /**
     * Disposes the progress subscription so it does not outlive the view model.
     */
    @Override
    protected void onCleared() {
        if (!disposables.isDisposed())
            disposables.dispose();
    }

    /**
     * Empties the selection but leaves selection mode as it is.
     */
    public void resetSelection() {
        selection.clear();
    }

    public void restoreSingle(MediaItem item) {
        Set<MediaItem> set = new HashSet<MediaItem>();
        set.add(item);
        restoreFiles(set);
    }

    public LiveData<Boolean> getRefreshEvent() {
        return refreshEvent;
    }

    private void postProgress(Integer current, Integer total) {
        // Skips the update when either half of the pair is null.
        if (current == null || total == null)
            return;
        progress.postValue(new Pair<>(current, total));
    }

    public LiveData<Pair<Integer, Integer>> getProgress() {
        return progress;
    }

    public LiveData<PagedList<MediaItem>> getPagedFiles() {
        return pagedFiles;
    }

    public LiveData<Boolean> getDismissEvent() {
        return dismissEvent;
    }

    public LiveData<Integer> getMediaState() {
        return mediaState;
    }

    public void restoreSelected() {
        Set<MediaItem> set = (Set<MediaItem>) selection.getValue();
        if (set != null) {
            restoreFiles(set);
        } else {
            Timber.e("Restore files: selection is NULL");
        }
    }

    /**
     * Publishes the selection for the screen to share, switches the folder watcher to slow polling
     * and logs the items under the "vault" tag.
     */
    public void shareSelected() {
        Set<MediaItem> set = (Set<MediaItem>) selection.getValue();
        if (set != null) {
            sharedFiles.setValue(set);
            shareHelper.setSlowPolling();
            router.logShared("vault", new ArrayList<ItemInfo>(set));
        } else {
            Timber.e("Share files: selection is NULL");
        }
    }

    /**
     * A null count is logged as 0.
     */
    private void onCount(Integer count) {
        router.logVault(count != null ? count : 0);
    }

    /**
     * Runs on the main thread after process(set, 2) succeeds: enqueues the delete job and wraps
     * its result with the set in a ScanEvent, which startJob parks in pendingAction.
     */
    private void moveToVault(Set<MediaItem> set, Boolean ok) {
        startJob(ScanEvent.ofIncluded(set, DeleteFilesJob.enqueueNsfwDelete(getApplication())));
        router.logDeleted("vault", new ArrayList<ItemInfo>(set));
    }

    /**
     * The restore counterpart of moveToVault, run after process(set, 1) succeeds; it builds the
     * event with ScanEvent.ofPartial and logs the restored items.
     */
    private void restoreFromVault(Set<MediaItem> set, Boolean ok) {
        startJob(ScanEvent.ofPartial(set, RestoreFilesJob.enqueueRestore(getApplication())));
        router.logUncovered(new ArrayList<MediaItem>(set));
    }

    /**
     * The timeout is scheduled before the event is published, so every pending event has a running
     * timeout that confirmPendingAction cancels.
     */
    private void startJob(ScanEvent jobID) {
        scheduleTimeout();
        pendingAction.setValue(jobID);
    }

    /**
     * Indexing failures reported as IllegalStateException take the same error path as loading.
     */
    public void indexMedia() {
        try {
            indexer.index();
        } catch (IllegalStateException e) {
            onStateError(e);
        }
    }

    /**
     * postValue lets the timeout clear the pending event from any thread.
     */
    @Override
    protected void onTimeout() {
        // timed out, cancel pending actions
        pendingAction.postValue(null);
    }

    public LiveData<Boolean> getSelectionMode() {
        return selectionMode;
    }

    public LiveData<Set<MediaItem>> getSelection() {
        return selection;
    }

    /**
     * Example: with the tip not dismissed, intro done, protection on, PIN enabled, a non-empty PIN
     * and the first locale's language "en", tipEvent fires; if any check fails, including a
     * non-English locale, nothing is emitted.
     */
    private void showTipIfNeeded() {
        boolean canShowTip = !prefs.isTipDismissed() && prefs.isIntroDone();
        if (canShowTip) {
            canShowTip = prefs.isProtectionOn() && prefs.isPinEnabled() && !FileUtils.isNullOrEmpty(prefs.getPinCode());
        }
        if (canShowTip)
            canShowTip &= getCurrentLocale().getLanguage().equals("en");

        if (canShowTip) {
            tipEvent.setValue(true);
        }
    }

    /**
     * process runs with mode 2 on an I/O thread and moveToVault runs on the main thread after it
     * succeeds; a failure is only logged, so no job is enqueued.
     */
    private void deleteFiles(Set<MediaItem> set) {
        repository.process(set, 2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ok -> moveToVault(set, (Boolean) ok), error -> Timber.e((Throwable) error));
    }

    /**
     * Same flow as deleteFiles with mode 1, leading to restoreFromVault.
     */
    private void restoreFiles(Set<MediaItem> set) {
        repository.process(set, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ok -> restoreFromVault(set, (Boolean) ok), error -> Timber.e((Throwable) error));
    }

    /**
     * Example: a message of "5" yields errorCode 5, while "no storage" or a null message makes
     * parseInt throw NumberFormatException and leaves the default 2; refreshEvent is then set to
     * true either way.
     */
    private void onStateError(IllegalStateException e) {
        String errorMessage = e.getMessage();
        // used when the message holds no numeric code
        int errorCode = 2;

        try {
            errorCode = Integer.parseInt(errorMessage);
        } catch (NumberFormatException ignore) {
        }

        this.errorCode.setValue(errorCode);
        refreshEvent.setValue(true);
    }

    public MutableLiveData<Boolean> getPermissionDenied() {
        return permissionDenied;
    }

    /**
     * Loads items through fileLister with a null argument and adds them all to the selection;
     * selection mode is not changed here.
     */
    public void selectAll() {
        fileLister.load(null).subscribe(items -> selection.addAll((Collection) items),
                error -> Timber.e((Throwable) error));
    }

    public LiveData<Set<MediaItem>> getSharedFiles() {
        return sharedFiles;
    }

    /**
     * Uses the first locale of the current configuration.
     */
    private Locale getCurrentLocale() {
        return this.getApplication().getResources().getConfiguration().getLocales().get(0);
    }

    public LiveData<ScanEvent> getPendingAction() {
        return pendingAction;
    }

    public LiveData<Boolean> getTipEvent() {
        return tipEvent;
    }
}
