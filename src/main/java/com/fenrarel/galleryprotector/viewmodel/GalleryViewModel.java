/*
 * Holds the gallery screen's state as LiveData and connects it to the repository, settings, event
 * bus and background jobs. If storage permission is granted, the constructor calls initialize().
 * That method does one of two things. With a pending scheduler request it fires completionEvent.
 * Otherwise it subscribes to scan progress, to per-alarm item counts, to two event-bus types and
 * to a one-second tick, and adds every subscription to one CompositeDisposable that onCleared
 * disposes. restoreFiles() calls initialize() again after restarting the service. Each call adds
 * fresh progress, bus and timer subscriptions, while observePageChanges() replaces its own.
 */
package com.fenrarel.galleryprotector.viewmodel;

import io.reactivex.Observable;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.media.AlarmTrigger;
import app.media.EventBus;
import app.media.PermissionUtils;
import app.scan.DelayedWorkJob;
import app.scan.LoadFirstPageJob;
import app.scan2.ScanProgress;
import app.tasks.TaskScheduler;

import com.fenrarel.galleryprotector.job.RestoreFilesJob;
import com.fenrarel.galleryprotector.job.UncoverAllJob;
import com.fenrarel.galleryprotector.service.ServiceController;

import cover.CoverAnalytics;

import app.support.DbCache;

import app.settings.AppSettings;

import app.repository.FileRepository;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

import java.util.List;
import java.util.concurrent.TimeUnit;

import livedata.SingleLiveEvent;

public class GalleryViewModel extends DelayedViewModel {
    private final FileRepository database;
    private final AppSettings preferences;
    private final DelayedWorkJob cleaner;
    private final DbCache fileStorage;
    private final LoadFirstPageJob scanner;
    private final ServiceController serviceController;
    private final TaskScheduler permissionChecker;
    private final AlarmTrigger jobSource;
    private final CoverAnalytics settingsStore;
    private final EventBus eventBus;
    /**
     * Owns the subscriptions made by initialize() and observePageChanges(), so one dispose in
     * onCleared ends all of them together.
     */
    private CompositeDisposable disposables;

    /**
     * Kept apart from the composite so observePageChanges() can find, remove and dispose the
     * previous item-count stream before it subscribes again.
     */
    private Disposable scanSubscription;

    /**
     * Last value passed to saveLastPage(). It starts at 0, and while it equals 1, onPageSelected
     * persists each page at once.
     */
    private int lastPage;

    /**
     * Filled only by handleError, from the message of an IllegalStateException.
     */
    private MutableLiveData<Integer> errorCode = new MutableLiveData<>();

    /**
     * Fired by initialize() in place of all subscriptions when the permission scheduler reports a
     * pending request.
     */
    private SingleLiveEvent<Boolean> completionEvent = new SingleLiveEvent<>();

    private String currentFolder;

    private MutableLiveData<Boolean> permissionDenied = new MutableLiveData<>();

    private MutableLiveData<Boolean> hasItems = new MutableLiveData<>();

    private MutableLiveData<Boolean> uncovering = new MutableLiveData<>();
    private MutableLiveData<Boolean> forceUncover = new MutableLiveData<>();

    private MutableLiveData<Integer> selectedPage = new MutableLiveData<>();

    /**
     * Receives the result of canTick() once a second. The declared type is MutableLiveData, but
     * the instance is a single-shot event.
     */
    private MutableLiveData<Boolean> timerTicks = new SingleLiveEvent<>();

    /**
     * Starts at 0 so that setCurrentPage's unboxing of getValue() never meets null.
     */
    private MutableLiveData<Integer> currentPage = new MutableLiveData<>(0);

    /**
     * Stores the collaborators, then sets up subscriptions only when storage permission is
     * present. An IllegalStateException from initialize() skips restartIfRequested(), and an
     * exception from either call is turned into an errorCode by handleError.
     */
    GalleryViewModel(Application application, FileRepository _database, AppSettings _preferences,
                     LoadFirstPageJob _scanner, ServiceController _serviceController, DelayedWorkJob _cleaner,
                     DbCache _fileStorage, CoverAnalytics coverAnalytics, TaskScheduler _permissionChecker,
                     AlarmTrigger _jobSource, CoverAnalytics _settingsStore, EventBus _eventBus) {
        super(application);
        database = _database;
        preferences = _preferences;
        cleaner = _cleaner;
        fileStorage = _fileStorage;
        scanner = _scanner;
        serviceController = _serviceController;
        permissionChecker = _permissionChecker;
        jobSource = _jobSource;
        settingsStore = _settingsStore;
        eventBus = _eventBus;

        disposables = new CompositeDisposable();

        if (PermissionUtils.hasStoragePermission(application)) {
            try {
                initialize();
                serviceController.restartIfRequested();
            } catch (IllegalStateException e) {
                handleError(e);
            }
        }
    }

    public MutableLiveData<Integer> getCurrentPage() {
        return currentPage;
    }

    /**
     * Posts only a changed page, so observers are not woken for the same value. postValue delivers
     * later on the main thread, so two quick calls can both compare against the older value.
     */
    public void setCurrentPage(int page) {
        if (page != ((int)currentPage.getValue()))
            currentPage.postValue(page);
    }

    public LiveData<Integer> getErrorCode() {
        return errorCode;
    }

    public MutableLiveData<Integer> getSelectedPage() {
        return selectedPage;
    }

    public SingleLiveEvent<Boolean> getCompletionEvent() {
        return completionEvent;
    }

    /**
     * Always stores the page in memory and under KEY_LAST_PAGE. It also saves the selected page
     * and flushes the file cache, but only once onPageSelected has set one.
     */
    public void saveLastPage(int val) {
        lastPage = val;

        preferences.putInt("KEY_LAST_PAGE", lastPage);

        if (selectedPage.getValue() != null) {
            preferences.saveSelectedPage((Integer) selectedPage.getValue());
            fileStorage.flush();
        }
    }

    /**
     * currentFolder stays null until selectFolder() has run, so the log entry then carries null.
     */
    public void disableFolderSetting() {
        settingsStore.logPermissionsDone(currentFolder, false);
    }

    /**
     * If the restart throws, the method stops before logging, re-initializing or enqueueing the
     * restore job; if re-initializing throws, it stops before the restore job.
     */
    public void restoreFiles() {
        try {
            serviceController.restartService();
        } catch (IllegalStateException e) {
            handleError(e);
            return;
        }

        // Reached only after the service restart succeeded.
        settingsStore.logPermissionsDone(currentFolder, true);

        try {
            initialize();
        } catch (IllegalStateException e) {
            handleError(e);
            return;
        }

        // Clears the flag that checkPermission() raises, and only once initialization has
        // succeeded.
        permissionDenied.setValue(false);

        RestoreFilesJob.enqueueRestore(getApplication());

        eventBus.post(new RestoreCompleteEvent());
    }

    public static class RestoreCompleteEvent {
    }

    public void selectFolder(String folderPath) {
        currentFolder = folderPath;

        settingsStore.logPermissionsInit(folderPath, true);
    }

    /**
     * Runs the cleaner, ignores its result and sends any error to Timber.
     */
    public void cleanAll() {
        cleaner.run(null).subscribe(result -> { }, Timber::e);
    }

    public void enableAutoUncover() {
        preferences.setAutoUncover(true);
    }

    public void setServiceActive() {
        serviceController.startClassifier(true);
    }

    public LiveData<Boolean> getPermissionDenied() {
        return permissionDenied;
    }

    public MutableLiveData<Boolean> getHasItems() {
        return hasItems;
    }

    public LiveData<Boolean> getUncovering() {
        return uncovering;
    }

    /**
     * The flag is raised before the job is enqueued. It drops back to false when an
     * UncoverAllResult arrives on the event bus (onUncoverAllDone).
     */
    public void uncoverAll(String destDir) {
        uncovering.setValue(true);

        settingsStore.logUncoverAll(destDir);

        UncoverAllJob.uncoverAll(getApplication());
    }

    public void flushStorage() {
        try {
            fileStorage.flush();
        } catch (IllegalStateException e) {
            handleError(e);
        }
    }

    /**
     * hasItems becomes true for a non-empty result list and false for an empty one. Errors are
     * only logged.
     */
    public void scanFiles() {
        scanner.run(null).subscribe(this::updateHasItems, Timber::e);
    }

    /**
     * Without permission only permissionDenied is raised. With permission the stored
     * missing-permission setting is cleared, while permissionDenied keeps whatever value it had.
     */
    public void checkPermission() {
        if (!PermissionUtils.hasStoragePermission(getApplication())) {
            permissionDenied.setValue(true);
        } else {
            preferences.setPermissionMissing(false);
        }
    }

    @Override
    protected void onCleared() {
        if(!disposables.isDisposed()) {
            disposables.dispose();
        }
    }

    /**
     * Re-subscribing matters because observePageChanges() reads jobSource.getCurrent() at
     * subscription time, so each fired alarm switches the count stream to the current source.
     */
    private void onScanRequested(AlarmTrigger.Fired ignore) {
        observePageChanges();
    }

    private void onUncoverAllDone(UncoverAllJob.UncoverAllResult ignore) {
        postForceUncover();
    }

    /**
     * The tick number is ignored; the result is true unless the settings report a pause.
     */
    private Boolean canTick(Long tick) {
        return !preferences.isPaused();
    }

    /**
     * Receives each distinct item count from observePageChanges() and publishes it as the selected
     * page, on the main thread so setValue is allowed.
     */
    private void onPageSelected(Integer page) {
        selectedPage.setValue(page);

        /* While the first page is the last one shown, persist the value right away. */
        if (lastPage == 1) {
            preferences.saveSelectedPage(page);
            fileStorage.flush();
        }
    }

    /**
     * Clears the uncovering flag, not forceUncover. postValue allows the call from the event-bus
     * thread.
     */
    private void postForceUncover() {
        uncovering.postValue(false);
    }

    /**
     * delete() only drops the old subscription from the composite without disposing it, hence the
     * explicit dispose. Together they leave exactly one live count stream after any number of
     * alarms.
     */
    private void observePageChanges() {
        if(scanSubscription != null) {
            disposables.delete(scanSubscription);
            scanSubscription.dispose();
        }

        // Reads on the io scheduler, delivers on the main thread and skips consecutive equal
        // counts, so a page is re-selected only when the count changes.
        scanSubscription = database.observeItemCount(jobSource.getCurrent())
                .distinctUntilChanged()
                .subscribeOn(Schedulers
                        .io())
                .observeOn(
                        AndroidSchedulers
                                .mainThread())
                .subscribe(
                        (page)  ->  onPageSelected(page));

        disposables.add(scanSubscription);
    }

    /**
     * The error code is taken from the exception message. Example: the message "5" yields 5, while
     * "boom" or a null message makes parseInt throw NumberFormatException and leaves the default
     * 2.
     */
    private void handleError(IllegalStateException e) {
        String errorString = e.getMessage();

        int errorCodeVal = 2;
        try {
            errorCodeVal = Integer.parseInt(errorString);
        } catch (NumberFormatException ignore) {
            /* Fall back to error 2. */
        }

        errorCode.setValue(errorCodeVal);
    }

    /**
     * Both callers catch IllegalStateException, so a failure part-way through leaves the
     * subscriptions added so far in place.
     */
    private void initialize() {
        if (permissionChecker.hasPendingRequest()) {
            completionEvent.setValue(true);
        } else {
            // Maps every scan-progress update through isRestorable and forwards only changes to
            // forceUncover.
            disposables.add(database.observeScanProgress()
                    .map(GalleryViewModel::isRestorable)
                    .distinctUntilChanged()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(force -> postForceUncoverValue(force),
                            Timber::e));

            observePageChanges();

            disposables.add(eventBus.subscribe(AlarmTrigger.Fired.class, ignore -> onScanRequested(ignore)));
            disposables.add(eventBus.subscribe(UncoverAllJob.UncoverAllResult.class, ignore -> onUncoverAllDone(ignore)));

            // The pending flag is cleared before the scan starts, so one stored request triggers
            // one scan.
            if (preferences.isScanPending()) {
                preferences.setScanPending(false);
                scanFiles();
            }

            // Restores the uncovering flag that the settings keep across screen recreation.
            uncovering.setValue(preferences.isUncovering());

            // Every second publishes whether ticking is allowed, delivered to timerTicks on the
            // main thread.
            disposables.add(
                    Observable.interval(1000, TimeUnit.MILLISECONDS)
                            .map(tick -> canTick(tick))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(timerTicks::setValue));
        }
    }

    private void updateHasItems(List items) {
        hasItems.setValue(!items.isEmpty());
    }

    /**
     * Examples: status 1 and finished gives true; status 0 and unfinished gives true; status 0 and
     * finished gives false.
     */
    private static Boolean isRestorable(ScanProgress progress) {
        return progress.getStatus() == 1 || !progress.isFinished();
    }

    private void postForceUncoverValue(Boolean b) {
        forceUncover.postValue(b);
    }

    public LiveData<Boolean> getForceUncover() {
        return forceUncover;
    }

    public MutableLiveData<Boolean> getTimerTicks() {
        return timerTicks;
    }
}
