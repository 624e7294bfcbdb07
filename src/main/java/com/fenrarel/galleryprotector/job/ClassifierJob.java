/*
 * Runs the classification pass over scan categories as a foreground WorkManager job. doWork
 * injects dependencies and reads the auto-move setting; runScan then marks the progress active and
 * keeps asking findNextCategory for the next category, which processCategory walks file by file
 * through processFile. Each file is classified under a wake lock, saved, counted in the shared
 * ScanProgress and followed by a 600 ms pause. A repository status of 3 stops the engine, and the
 * loops return early on a stop or an in-memory status of 3, leaving the category unfinished. Once
 * no category remains, progress is set to status 2 and the scan is marked finished.
 */
package com.fenrarel.galleryprotector.job;

import android.content.Context;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.PowerManager;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.ForegroundInfo;
import androidx.work.OneTimeWorkRequest;
import androidx.work.Operation;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.scan.MoveToSafeGalleryAction;
import cover.CoverAnalytics;
import app.classifier.ClassificationEngine;
import app.power.FileFilter2;
import logging.Logger;
import app.scan2.FileItem;
import app.scan2.ScanProgress;
import app.scan2.ScanResult;
import io.reactivex.disposables.Disposable;
import app.repository.FileRepository;
import app.settings.AppSettings;
import app.support.DbCache;
import app.support.NotificationProvider;
import app.storage.FileCache;
import app.media.AlarmTrigger;
import app.media.ClassifierModel;
import app.media.EventBus;
import app.media.WakeLockManager;

import com.fenrarel.galleryprotector.GalleryProtectorApplication;
import com.fenrarel.galleryprotector.service.ServiceController;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;

import javax.inject.Inject;

public class ClassifierJob extends Worker {
    /**
     * Unique work name used by scheduleNow; together with KEEP it allows only one ClassifierJob to
     * be queued or running under this name.
     */
    private final static String uniqueWorkName = ClassifierJob.class.getName();

    @Inject
    FileRepository scanRepository;
    @Inject
    AppSettings preferences;
    @Inject
    ClassificationEngine classifierEngine;
    @Inject
    ClassifierModel timingStats;
    @Inject
    DbCache progressTracker;
    @Inject
    ServiceController serviceController;
    @Inject
    NotificationProvider notificationHelper;
    @Inject
    MoveToSafeGalleryAction movePipeline;
    @Inject
    AlarmTrigger scanProvider;
    @Inject
    EventBus mediaStore;
    @Inject
    FileCache settingsStore;
    @Inject
    CoverAnalytics analyticsSender;
    @Inject
    FileFilter2 fileScanner;

    /**
     * One manager per job instance; processFile pairs acquire and release around each
     * classification.
     */
    private final WakeLockManager wakeLockManager = new WakeLockManager();
    /**
     * Subscribed in runScan to repository status changes and disposed in onStopped.
     */
    private Disposable stateSubscription;
    /**
     * Shared by runScan, processCategory and processFile. It carries the status checked for a
     * pause (3) and the progress counter raised for each saved file.
     */
    private ScanProgress currentScanState;
    /**
     * Set in doWork from the safe-gallery and auto-safe preferences, not from the input data; when
     * true, selected files go to the move pipeline.
     */
    private boolean fromUserAction = false;

    public ClassifierJob(@NonNull Context appContext, @NonNull WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    /**
     * Returns the complete category with the fewest total files that still has unprocessed files,
     * or null when none remain. For example, totals of 10 (3 processed) and 5 (0 processed) give
     * the 5-file category; on equal totals the earlier one in the list wins because the comparison
     * is strict.
     */
    private ScanResult findNextCategory() {
        ScanResult scanResult = null;
        List<ScanResult> scanResults = scanRepository.getScanResults();
        for (ScanResult result : scanResults) {
            // While scanning, a complete category that is empty or fully processed is set to depth
            // 4 and saved if it is not already at depth 4.
            if (result.isComplete() && (result.getTotalFiles() == 0|| result.getTotalFiles() == result.getProcessedFiles()) && result.getDepth() != 4) {
                result.setDepth(4);
                scanRepository.updateScanResult(result);
            }

            if (result.isComplete() && result.getTotalFiles() > 0 && result.getProcessedFiles() < result.getTotalFiles()) {
                if (scanResult == null || result.getTotalFiles() < scanResult.getTotalFiles()) {
                    scanResult = result;
                }
            }
        }

        return scanResult;
    }

    private void processCategory(ScanResult category) {
        Logger.tag("ScanServiceThread").debug("processCategory: %s", category.getLabel());

        // Depth 2 is stored before any file is touched, so the category shows as in progress.
        category.setDepth(2);
        scanRepository.updateScanResult(category);

        List<FileItem> filesInCategory = scanRepository.getFilesInCategory(category);
        for (FileItem file : filesInCategory) {
            processFile(file);

            // a stop during classification leaves the file unsaved, so it is not counted
            if (classifierEngine.isStopped()) {
                return;
            }

            // The processed count is saved after every file, so the stored count stays current if
            // the run stops partway through a category.
            category.setProcessedFiles(category.getProcessedFiles() + 1);
            scanRepository.updateScanResult(category);

            // stopped or paused: leave the category unfinished
            if (classifierEngine.isStopped() ||
                    (this.currentScanState != null && this.currentScanState.getStatus() == 3)) {
                return;
            }
        }

        // Reached only when the loop ends without a stop or pause. Setting processedFiles to the
        // total keeps findNextCategory from choosing this category again.
        category.setDepth(4);
        category.setProcessedFiles(category.getTotalFiles());
        scanRepository.updateScanResult(category);
    }

    private void processFile(FileItem file) {
        Logger.tag("ScanServiceThread").debug("Processing file: %s", file.getLocation());

        // The wake lock is held only for the classify-and-save step; the finally block releases it
        // on every path, including the early return after a stop.
        PowerManager.WakeLock wakeLock = wakeLockManager.acquire(getApplicationContext());
        long startTimeMs = SystemClock.elapsedRealtime();
        try {
            classifierEngine.classify(file, scanProvider);

            // After a stop the result is neither saved nor counted, and the timing record and
            // pause below are skipped as well.
            if (classifierEngine.isStopped() == false) {
                Logger.tag("ScanServiceThread").debug("Process result: " + file.isSelected() + " Rate: " + file.getScore() + "/" + file.getRatio());
                if (file.isSelected()) {
                    analyticsSender.logNsfwFound(file.getLocation(), file.getScore());
                    if (fromUserAction) {
                        // The move runs asynchronously; the file is saved below without waiting
                        // for it, and its result only flags the file and logs.
                        movePipeline.execute(file).subscribe(result -> notifyFileMoved(file, result),
                                error -> Logger.error(error, "Failed to move file to safe gallery: %s", file.getLocation()));
                    }
                }

                scanRepository.saveFileItem(file);
                // Progress advances only while the stored scan state reports itself active.
                if (this.currentScanState != null && this.currentScanState.isActive()) {
                    this.currentScanState.setProgress(this.currentScanState.getProgress() + 1);
                    scanRepository.saveScanProgress(this.currentScanState);
                    progressTracker.update();
                }
            } else {
                return;
            }
        } catch (Exception e) {
            // A failed classification is stored as score 0, ratio 1.0 and not selected. The file
            // is therefore saved and counted by processCategory like any other instead of ending
            // the category.
            Logger.error(e, "Failed to process file: %s", file.getLocation());
            file.setScore(0f);
            file.setRatio(1.0f);
            file.setSelected(false);
            scanRepository.saveFileItem(file);
        } finally {
            wakeLockManager.release(wakeLock);
        }

        // The elapsed time covers classification and saving and is fed to timingStats; the thread
        // then yields and sleeps 600 ms before the next file.
        long elapsedMs = SystemClock.elapsedRealtime() - startTimeMs;
        timingStats.addDuration(elapsedMs);
        Thread.yield();

        pauseBetweenFiles();
    }

    /**
     * On success this only flags the file enabled in memory; the file is not saved again here.
     */
    private static void notifyFileMoved(FileItem file, Boolean result) {
        if (result) {
            Logger.tag("HandleFileUpdate").info("File moved to safe gallery: %s", file.getLocation());

            file.setEnabled(true);
        } else {
            Logger.tag("HandleFileUpdate").info("Failed to move file to safe gallery: %s", file.getLocation());
        }
    }

    private void runScan() {
        // The stop flag is cleared first, so a stop left over from an earlier run does not end
        // this run at once.
        classifierEngine.setStopped(false);
        this.currentScanState = scanRepository.getScanProgress();
        if (this.currentScanState == null) {
            this.currentScanState = new ScanProgress();
        }

        // Status 1 is the in-progress code; the user-state flag comes from the request's input
        // data.
        this.currentScanState.setStatus(1);
        this.currentScanState.setUserState(getInputData().getBoolean("ARG_FROM_USER_ACTION", false));
        scanRepository.saveScanProgress(this.currentScanState);
        // Repository status updates reach onScanStateChanged until onStopped disposes the
        // subscription.
        stateSubscription = scanRepository.observeScanStatus().subscribe(this::onScanStateChanged);
        progressTracker.update();

        while (true) {
            ScanResult category = findNextCategory();
            if (category == null) {
                break;
            }

            processCategory(category);

            // A stop or pause returns without marking the scan finished, so the stored status
            // stays as last saved.
            if (classifierEngine.isStopped()) {
                return;
            }

            if (this.currentScanState != null && this.currentScanState.getStatus() == 3) {
                return;
            }
        }

        // Status 2 is the done code; the finished flag is set before the service controller
        // refreshes.
        this.currentScanState.setStatus(2);
        scanRepository.saveScanProgress(this.currentScanState);

        preferences.setScanFinished(true);
        serviceController.refreshServiceState();
        progressTracker.update();
    }

    /**
     * Only status 3 halts the engine; other values are ignored. The Integer is unboxed for the
     * comparison.
     */
    private void onScanStateChanged(Integer status) {
        if (status == 3) {
            classifierEngine.stop();
        }
    }

    /**
     * The input data carries fromUserAction into the job's ScanProgress user state. With KEEP, a
     * call made while a job is queued or running is ignored, along with its flag value.
     */
    public static void scheduleNow(Context context, boolean fromUserAction) {
        Logger.info("ClassifierJob schedule now");

        WorkRequest.Builder<OneTimeWorkRequest.Builder, OneTimeWorkRequest> builder = new OneTimeWorkRequest.Builder(ClassifierJob.class);
        builder.setInputData(new Data.Builder().putBoolean("ARG_FROM_USER_ACTION", fromUserAction).build());

        ListenableFuture<Operation.State.SUCCESS> future =
                WorkManager.getInstance(context).enqueueUniqueWork(uniqueWorkName, ExistingWorkPolicy.KEEP, builder.build()).getResult();

        // Once enqueuing completes, the result is logged on a new single-thread executor.
        future.addListener(() -> logScheduleResult(future), Executors.newSingleThreadExecutor());
    }

    /**
     * The listener runs only after the future completes, so get() returns at once; a failed
     * enqueue is logged.
     */
    private static void logScheduleResult(ListenableFuture<Operation.State.SUCCESS> future) {
        try {
            Logger.info("ClassifierJob SCHEDULED %s", future.get());
        } catch (ExecutionException | InterruptedException e) {
            Logger.exception(e);
        }
    }

    private void pauseBetweenFiles() {
        try{
            Thread.sleep(600L);
        }catch (InterruptedException interruptedException) {
            Logger.tag("ServiceThread").error(interruptedException, "Sleep interrupted");
        }
    }

    @NonNull
    @Override
    public Result doWork() {
        Logger.info("ClassifierJob STARTED %s", this);

        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        ((GalleryProtectorApplication) (getApplicationContext())).getAppComponent().inject(this);

        // The move pipeline is told to keep files hidden exactly when auto-moving is on.
        fromUserAction = preferences.isSafeGalleryEnabled() && preferences.isAutoSafeEnabled();
        movePipeline.setKeepHidden(fromUserAction);

        // From API 34 the foreground info declares a service type, here special use; older
        // versions use the two-argument constructor.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            setForegroundAsync(new ForegroundInfo(1, notificationHelper.getForegroundNotification(), ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE));
        } else {
            setForegroundAsync(new ForegroundInfo(1, notificationHelper.getForegroundNotification()));
        }

        // Any Throwable from the scan sets the progress to paused (3), saves it and refreshes the
        // service. Success is still returned, so WorkManager does not retry.
        try {
            runScan();
        } catch (Throwable e) {
            Logger.exception(e);
            currentScanState.setStatus(3);
            scanRepository.saveScanProgress(currentScanState);

            serviceController.refreshServiceState();

            return Result.success();
        }

        return Result.success();
    }

    @Override
    public void onStopped() {
        // The null check covers a stop that arrives before runScan has subscribed.
        if (stateSubscription != null) {
            stateSubscription.dispose();
        }

        Logger.info("ClassifierJob STOPPED %s", this);
        super.onStopped();
    }
}
