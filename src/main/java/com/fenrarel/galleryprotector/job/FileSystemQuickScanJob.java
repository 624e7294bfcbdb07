/*
 * Counts the files in each scan category's directories, then starts the service controller's
 * file-system scan. doWork runs in the foreground, asks the repository to prepare categories and
 * polls until some exist. It then walks each category's directories with a visitor that adds every
 * file to both the category's scanned count and the shared ScanProgress total. The category and
 * the progress are saved after each category's walk.
 */
package com.fenrarel.galleryprotector.job;

import android.content.Context;
import android.content.pm.ServiceInfo;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.work.ExistingWorkPolicy;
import androidx.work.ForegroundInfo;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.scan2.ScanProgress;
import app.scan2.ScanResult;
import logging.Logger;
import app.repository.FileRepository;
import app.support.NotificationProvider;
import app.storage.FileCache;
import app.media.EventBus;

import com.fenrarel.galleryprotector.GalleryProtectorApplication;
import com.fenrarel.galleryprotector.service.ServiceController;

import java.io.File;
import java.util.List;

import javax.inject.Inject;

public class FileSystemQuickScanJob extends Worker {
    private final static String uniqueWorkName = FileSystemQuickScanJob.class.getName();

    @Inject
    FileRepository scanRepository;
    @Inject
    FileCache fileWalker;
    @Inject
    ServiceController serviceController;
    @Inject
    EventBus analyticsSender;
    @Inject
    NotificationProvider notificationHelper;

    /**
     * Shared with the visitor, which raises its total for each file.
     */
    private ScanProgress scanState;

    public FileSystemQuickScanJob(@NonNull Context appContext, @NonNull WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    public static void enqueueQuickScan(Context context) {
        WorkRequest.Builder<OneTimeWorkRequest.Builder, OneTimeWorkRequest> builder = new OneTimeWorkRequest.Builder(FileSystemQuickScanJob.class);
        // REPLACE means a new request cancels any pending or running one with this name.
        WorkManager.getInstance(context).enqueueUniqueWork(uniqueWorkName, ExistingWorkPolicy.REPLACE, builder.build());
    }

    @NonNull
    @Override
    public Result doWork() {
        ((GalleryProtectorApplication) (getApplicationContext())).getAppComponent().inject(this);

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            setForegroundAsync(new ForegroundInfo(1, notificationHelper.getForegroundNotification(), ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE));
        } else {
            setForegroundAsync(new ForegroundInfo(1, notificationHelper.getForegroundNotification()));
        }

        // wait until the categories are available
        try {
            // Waits 300 ms, polls every 100 ms until categories exist, then waits 300 ms more.
            // There is no time limit, so the loop ends only when categories appear or a sleep is
            // interrupted.
            scanRepository.prepareScanResults();
            Thread.sleep(300);
            while (true) {
                List<ScanResult> categories = scanRepository.getScanResults();
                if (categories.isEmpty() == false) {
                    break;
                }
                Thread.sleep(100);
            }
            Thread.sleep(300);
        } catch (InterruptedException e) {
            // An interruption asks WorkManager to run the job again later.
            return Result.retry();
        }

        // Counts are added to the stored progress rather than reset; a missing record starts from
        // a new ScanProgress.
        this.scanState = scanRepository.getScanProgress();
        if (this.scanState == null) {
            this.scanState = new ScanProgress();
        }

        List<ScanResult> existingCategories = scanRepository.getScanResults();
        for (ScanResult scanResult : existingCategories) {
            List<String> directories = scanResult.getFiles();
            for (String directory : directories) {
                // Every directory is entered because onDirectory returns true, and each file adds
                // one to the category and one to the total. For example, a category at 10 scanned
                // files whose folders hold 3 files ends at 13, and the total rises by 3.
                fileWalker.scanFilesSince(new File(directory), new FileCache.Visitor() {
                    @Override
                    public boolean onDirectory(File file) {
                        return true;
                    }

                    @Override
                    public void onFile(File file, int filesInFolderCount) {
                        scanResult.setScannedFiles(scanResult.getScannedFiles() + 1);
                        // This local shadows the field and reads the job's current progress object
                        // through the outer instance.
                        ScanProgress scanState = FileSystemQuickScanJob.this.scanState;
                        scanState.setTotal(scanState.getTotal() + 1);
                    }

                    @Override
                    public void onDirectoryExit(File file) {
                        // nothing
                    }
                }, -1);
            }
            // Saved once per category, only after all its directories have been walked.
            scanRepository.updateScanResult(scanResult);
            scanRepository.saveScanProgress(this.scanState);
        }

        Logger.trace("onFileSystemQuickScanComplete");
        // The full scan starts only after every category has been counted.
        serviceController.startFileSystemScan();

        return Result.success();
    }
}
