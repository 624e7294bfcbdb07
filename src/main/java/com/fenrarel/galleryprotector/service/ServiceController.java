/*
 * Decides when the foreground ScanService runs and which scan or classifier work to queue, based
 * on onboarding, storage permission, the stored ScanProgress and power and background-policy
 * callbacks. updateServiceState is the hub: it starts the service if allowed, then either inspects
 * the loaded progress or, after the initial scan, starts folder observers, and finally refreshes
 * the DbCache. ScanService reports back through onServiceStarted and onServiceStopped, which keep
 * the serviceRunning flag. Repository loads run on the io scheduler and their results are handled
 * on the Android main thread.
 */
package com.fenrarel.galleryprotector.service;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenrarel.galleryprotector.GalleryProtectorApplication;
import com.fenrarel.galleryprotector.job.ClassifierJob;
import com.fenrarel.galleryprotector.job.FileSystemQuickScanJob;
import com.fenrarel.galleryprotector.job.FileSystemScanJob;
import com.fenrarel.galleryprotector.job.SyncDatabaseJob;

import app.scan2.ScanProgress;

import app.support.DbCache;

import app.observer.FolderWatcher;

import app.power.FileFilter2;

import app.repository.FileRepository;

import app.settings.AppSettings;

import app.media.ExifHelper;
import app.media.ForegroundTracker;
import app.media.Optional;
import app.media.PermissionUtils;

import tracking.FileTracker;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import timber.log.Timber;
import io.reactivex.observers.DisposableSingleObserver;

import javax.inject.Inject;

public class ServiceController implements FileFilter2.Listener, ForegroundTracker.Listener {


    /**
     * Injects itself through the app component on each broadcast, then queues the classifier with
     * the manual flag set to true.
     */
    public static class ResumeIntentReceiver extends BroadcastReceiver {

        @Inject
        ServiceController serviceController;

        @Override
        public void onReceive(Context context, Intent intent) {
            ((GalleryProtectorApplication) context.getApplicationContext())
                    .getAppComponent()
                    .inject(this);

            serviceController.startClassifier(true);
        }
    }

    /**
     * Sends commands to ScanService only through its static starters, so every start, scan or stop
     * becomes a startForegroundService call.
     */
    static class ScanServiceLauncher {

        void startScanService(Context context) {
            ScanService.startScan(context);
        }

        void startForegroundService(Context context) {
            ScanService.startService(context);
        }

        void stopScanService(Context context) {
            ScanService.stopScan(context);
        }
    }

    private final ScanServiceLauncher serviceLauncher;

    private final Context context;
    private final AppSettings settings;
    private final FileFilter2 backgroundPolicy;
    private final FileRepository stateRepository;
    private final DbCache dataStore;
    private final FolderWatcher observers;
    private final ForegroundTracker batteryMonitor;
    private final FileTracker preferences;

    /**
     * serviceRunning changes only in onServiceStarted and onServiceStopped, not when a launch is
     * requested; restartRequested is set by markRestartRequested and read by restartIfRequested.
     */
    private boolean serviceRunning = false;
    private boolean restartRequested = false;

    public ServiceController(
            Context context,
            AppSettings settings,
            FileFilter2 backgroundPolicy,
            ForegroundTracker batteryMonitor,
            FileRepository stateRepository,
            DbCache dataStore,
            FileTracker preferences,
            FolderWatcher observers
    ) {
        this.context = context;
        this.settings = settings;
        this.backgroundPolicy = backgroundPolicy;
        this.stateRepository = stateRepository;
        this.dataStore = dataStore;
        this.observers = observers;
        this.serviceLauncher = new ScanServiceLauncher();
        this.preferences = preferences;
        this.batteryMonitor = batteryMonitor;

        // Registers this instance with both sources, so their listener callbacks below reach this
        // controller from construction on.
        backgroundPolicy.addListener(this);
        batteryMonitor.addListener(this);
    }

    // Enqueues the watchdog work only if none with its tag is scheduled yet.
    private void scheduleWatchdogCheck() {
        // The lookup runs on the io scheduler and the result is handled on the main-thread scheduler.
        Single
                .create((r) -> hasWatchdogJob(r))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(exists -> scheduleWatchdog((Boolean) exists));
    }

    private void startServiceIfNeeded() {
        Timber.tag("ServiceController")
                .v("START SERVICE (already running: %s", serviceRunning);

        // The service is launched only when it is not already reported running and
        // ExifHelper.isServiceAllowed accepts the current foreground state; otherwise the call
        // does nothing.
        if (!serviceRunning &&
                ExifHelper.isServiceAllowed(batteryMonitor.isForeground())) {
            serviceLauncher.startForegroundService(context);
        }
    }

    /**
     * Emits true only while the initial scan is incomplete and the stored progress has status 1;
     * that case also starts saveServiceState(false), which rewrites the status to 3
     * asynchronously. Example: status 1 gives true plus a save, while status 3 or empty progress
     * gives false.
     */
    public Single<Boolean> isScanNeeded() {
        if (!settings.isInitialScanComplete()) {
            return stateRepository
                    .loadScanProgress()
                    .map(o -> checkRunningState(o));
        }

        return Single.just(false);
    }

    public void restartIfRequested() {

        if (restartRequested) {
            restartService();
        }
    }

    public void restartService() {
        Timber.tag("ServiceController").v("restartService");

        // The full-scan command is sent first; the stored progress is loaded afterwards only when
        // the initial scan is incomplete.
        serviceLauncher.startScanService(context);

        if (!settings.isInitialScanComplete()) {
            stateRepository
                    .loadScanProgress()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DisposableSingleObserver() {
                        public void handleState(Optional<ScanProgress> state) {
                            // Empty progress is treated as status 1 with no finished file system
                            // scan, so it leads to a quick scan.
                            int status = 1;
                            boolean fsScanComplete = false;

                            if (!state.isEmpty()) {
                                status = state.getValue().getStatus();
                                fsScanComplete = state.getValue().isFsScanComplete();
                            }

                            // Without a finished file system scan a quick scan is queued first.
                            if (fsScanComplete) {
                                // With the file system scan done, the classifier starts only for
                                // status 1; for example status 3 skips it and just refreshes the
                                // service state.
                                if (status == 1) {
                                    startClassifier(false);
                                }
                            } else {
                                FileSystemQuickScanJob.enqueueQuickScan(context);
                            }

                            // Both branches end with a refresh of the service state.
                            refreshServiceState();
                        }

                        @Override
                        public void onError(Throwable t) {
                            Timber.e(t);
                        }

                        @Override
                        @SuppressWarnings("unchecked")
                        public void onSuccess(Object o) {
                            handleState((Optional<ScanProgress>) o);
                        }
                    });
        } else {
            refreshServiceState();
        }
    }

    public void startClassifier(boolean manually) {
        ClassifierJob.scheduleNow(context, manually);
    }

    /**
     * Nothing runs until subscribed; each subscription reschedules the periodic file system scan
     * job and emits true. ScanService subscribes to it for COMMAND_FULL_SCAN.
     */
    public Single scanFileSystem() {

        Timber.tag("ServiceController").v("scanFileSystem");

        return Single
                .create((r) -> scanFileSystemSync(r));
    }

    public void stopService() {
        Timber.tag("ServiceController")
                .v("STOP SERVICE (is running: %s", serviceRunning);

        // The stop command is sent only while the service has reported itself started; before
        // onServiceStarted this is a no-op.
        if (serviceRunning) {
            serviceLauncher.stopScanService(context);
        }
    }

    public void refreshServiceState() {
        updateServiceState(false, false);
    }

    /**
     * triggeredByUser reaches startClassifier through handleScanState; isClassifierPaused is used
     * only after the initial scan is complete, to schedule the classifier right away.
     */
    public void updateServiceState(boolean triggeredByUser, boolean isClassifierPaused) {
        Timber.tag("ServiceController").v("UPDATE SERVICE STATE");
        Timber.tag("ServiceController").v(" * Initial scan complete: %s", settings.isInitialScanComplete());
        Timber.tag("ServiceController").v(" * Allow background service: %s", backgroundPolicy.isAllowed());
        Timber.tag("ServiceController").v(" * Onboarding complete: %s", settings.isOnboardingComplete());
        Timber.tag("ServiceController").v(" * Observers started: %s", observers.isStarted());

        // Before onboarding ends nothing happens at all, including no DbCache refresh at the end.
        if (!settings.isOnboardingComplete()) {
            Timber.tag("ServiceController")
                    .v("Onboarding not complete. Do not start service");

            return;
        }

        // The service launch is attempted before the permission check, so the service can run
        // without storage permission.
        startServiceIfNeeded();

        if (PermissionUtils.hasStoragePermission(context)) {
            if (!settings.isInitialScanComplete()) {
                stateRepository
                        .loadScanProgress()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(o -> handleScanState(triggeredByUser, o), t -> Timber.e(t));
            } else {
                // The permission check here repeats the outer one and is always true at this
                // point; the observers start only if not started yet.
                if (!observers.isStarted()
                        && PermissionUtils.hasStoragePermission(context)) {
                    observers.start();
                }

                if (isClassifierPaused) {
                    ClassifierJob.scheduleNow(context, false);
                }
            }
        } else {
            // Without storage permission the folder observers are stopped, whatever the scan
            // state.
            observers.stop();
        }

        dataStore.refresh();
    }

    /**
     * The classifier is requested only on a change from not met to met: isBefore false and
     * isNowMet true gives true, while true and true gives false.
     */
    public void updateServiceStateAfterChange(boolean isBefore, boolean isNowMet) {
        boolean shouldStartClassifier = isNowMet && !isBefore;

        updateServiceState(false, shouldStartClassifier);
    }

    public void startFileSystemScan() {
        FileSystemScanJob.schedulePeriodic(context);
    }

    public void resetServiceState() {
        refreshServiceState();

        if (settings.isInitialScanComplete()) {
            observers.restart();
        }

        ClassifierJob.scheduleNow(context, false);
    }

    /**
     * Passes triggeredByUser as true, so a status-3 state not set by the user starts the
     * classifier marked as manual; the cache is refreshed a second time afterwards.
     */
    void onBootCompleted() {
        Timber.d("ACTION_BOOT_COMPLETED");

        updateServiceState(true, false);

        dataStore.refresh();
    }

    void markRestartRequested() {
        restartRequested = true;
    }

    /**
     * The guard makes repeated onStartCommand calls act once per service run; the flag is set
     * before refreshServiceState so startServiceIfNeeded does not launch the service again.
     */
    void onServiceStarted() {
        if (!serviceRunning) {
            Timber.tag("ServiceController").v("onServiceStarted");

            serviceRunning = true;

            scheduleWatchdogCheck();
            SyncDatabaseJob.schedulePeriodic();
            refreshServiceState();
        }
    }

    void onServiceStopped() {
        Timber.tag("ServiceController").v("onServiceStopped");

        // Cleared before anything else, so a later updateServiceState may launch the service
        // again.
        serviceRunning = false;

        if (observers.isStarted()) {
            observers.stop();
        }

        dataStore.refresh();
    }

    /**
     * Marks existing progress as status 3 with the given user flag; an empty progress is left
     * unsaved. Runs on the io scheduler.
     */
    public void saveServiceState(boolean userState) {
        // The filter turns the Single into a Maybe that completes without a value for empty
        // progress, so applyServiceState then never runs.
        stateRepository
                .loadScanProgress()
                .filter(this::hasState)
                .map(Optional::getValue)
                .doOnSuccess((s) -> applyServiceState(userState, s))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> { }, t -> Timber.e(t));
    }

    @Override
    public void onForeground(Activity activity) {
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onPowerStateChanged(boolean batteryUpdate, boolean isOnCharger, boolean isAboveMinimum) {
        Timber.tag("ServiceController")
                .v("onPowerStateChanged (batteryUpdate: " + batteryUpdate + ")");

        // Met only when above the minimum and not on a charger; for example above the minimum but
        // charging gives false.
        boolean isNowMet = isAboveMinimum && !isOnCharger;

        try {
            // isNowMet is passed as isClassifierPaused, so once the initial scan is done every
            // callback with the condition met schedules the classifier, not only a change from
            // unmet to met.
            updateServiceState(false, isNowMet);
        } catch (IllegalStateException e) {
            Timber.e(e);
        }
    }

    private boolean hasState(Optional<ScanProgress> o) {
        return !o.isEmpty();
    }

    /**
     * Runs inside doOnSuccess, so the write and the cache refresh happen on the io scheduler.
     */
    private void applyServiceState(boolean triggeredByUser, ScanProgress s) {
        s.setStatus(3);
        s.setUserState(triggeredByUser);

        stateRepository.saveScanProgress(s);
        dataStore.refresh();
    }

    private Boolean checkRunningState(Optional<ScanProgress> state) {
        if (!state.isEmpty() &&
                state.getValue().getStatus() == 1) {
            saveServiceState(false);

            return true;
        }

        return false;
    }

    private void scanFileSystemSync(SingleEmitter r) {

        FileSystemScanJob.reschedulePeriodic(context);

        r.onSuccess(true);
    }

    private void hasWatchdogJob(SingleEmitter r) {
        // Reports whether the tracker has work scheduled under the same tag that
        // ServiceWatchdog.schedule adds.
        r.onSuccess(preferences.isWorkScheduled("service_watchdog_tag"));
    }

    private static void scheduleWatchdog(Boolean exists) {
        if (!exists) {
            Timber.tag("ServiceController").v("scheduleWatchdog: scheduling job");
            ServiceWatchdog.schedule();
        } else {
            Timber.tag("ServiceController").v("scheduleWatchdog: job already scheduled");
        }
    }

    /**
     * Empty progress is treated as status 1, not set by the user, and without a finished file
     * system scan.
     */
    private void handleScanState(boolean triggeredByUser, Optional<ScanProgress> state) {
        int status = 1;
        boolean isUserState = false;
        boolean isFsScanComplete = false;

        if (!state.isEmpty()) {
            status = state.getValue().getStatus();
            isUserState = state.getValue().isUserState();
            isFsScanComplete = state.getValue().isFsScanComplete();
        }

        Timber.tag("ServiceController").v(" * Scan status: " + status + "(is empty: " + state.isEmpty() + ")");
        Timber.tag("ServiceController").v(" * Is state set by user: %s", isUserState);

        // Observers start as soon as the file system scan is done, even while the initial scan is
        // still incomplete.
        if (isFsScanComplete && !observers.isStarted()) {
            observers.start();
        }

        // A state chosen by the user is left untouched.
        if (status == 3) {
            if (!isUserState) {
                startClassifier(triggeredByUser);
            }
        } else {
            // With a status other than 3, no user state and background work not allowed, the
            // progress is saved as status 3 with no user flag; a later call then takes the
            // status-3 branch and starts the classifier.
            if (!isUserState && !backgroundPolicy.isAllowed()) {
                saveServiceState(false);
            }
        }
    }
}
