package com.fenrarel.galleryprotector.job;

import android.content.Context;
import android.content.pm.ServiceInfo;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ForegroundInfo;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import logging.Logger;
import app.media.EventBus;
import app.media.PermissionUtils;
import app.media.StorageUtils;
import app.observer.FolderWatcher;
import app.repository.FileRepository;
import app.scan2.FileItem;
import app.scan2.ScanProgress;
import app.scan2.ScanResult;
import app.storage.FileCache;
import app.support.NotificationProvider;

import com.fenrarel.galleryprotector.GalleryProtectorApplication;
import com.fenrarel.galleryprotector.service.ServiceController;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * Periodic WorkManager job that walks every category's folders, records new files in the
 * repository and keeps a running progress count. It runs as a foreground worker and hands folders
 * to the watcher as each one is left.
 */
public class FileSystemScanJob extends Worker
{
    private static final String TAG = FileSystemScanJob.class.getName();

    @Inject FileRepository database;
    @Inject FileCache scanner;
    @Inject FolderWatcher protectionSession;
    @Inject ServiceController serviceController;
    @Inject NotificationProvider notificationProvider;
    @Inject EventBus eventBus;

    private ScanProgress scanState;

    public FileSystemScanJob(@NonNull Context context, @NonNull WorkerParameters workerParams)
    {
        super(context, workerParams);
    }


    /**
     * Orders categories by their stored scanned-file count, ascending, so categories with fewer
     * scanned files are walked first.
     */
    private static int cmpScanCount(ScanResult a, ScanResult b)
    {
        return Integer.compare(a.getScannedFiles(), b.getScannedFiles());
    }

    private void runScan()
    {
        long startedAt = System.currentTimeMillis();
        List<ScanResult> categories = database.getScanResults();
        Logger.tagged(TAG).debug("Found categories: %s", categories.size());
        // Sorts the list returned by the repository in place, so that list must be mutable.
        Collections.sort(categories, (a, b) -> cmpScanCount(a, b));
        scanState = database.getScanProgress();
        // With no saved progress a fresh one is created. The count is then reset to zero and saved
        // before walking, so readers never see a stale count from an earlier run.
        if (scanState == null)
        {
            scanState = new ScanProgress();
        }
        scanState.setProgress(0);
        database.saveScanProgress(scanState);
        for (ScanResult category : categories)
        {
            for (String path : category.getFiles())
            {
                Logger.tagged(TAG).debug("Scanning: %s", path);
                try
                {
                    scanner.scanFiles(new File(path), new FileCache.Visitor()
                    {
                        @Override
                        public void onFile(File file, int depth)
                        {
                            try
                            {
                                // Files already known to the repository are skipped, so re-running
                                // the scan adds nothing twice. They still advance the progress
                                // count below.
                                FileItem item = database.findScannedFile(file.getPath());
                                if (item == null)
                                {
                                    item = new FileItem(file.getPath(), System.currentTimeMillis(), file.lastModified(), 0f, 0f, false, depth);
                                    item.setNote(category.getRoot());
                                    item.setPosition(scanner.getCategory(file.getAbsolutePath()));
                                    item.setCount(StorageUtils.getMediaKind(file.getAbsolutePath()));
                                    try
                                    {
                                        // If reading the content fails with an IOException, the
                                        // item is neither stored nor counted toward the category
                                        // total. The progress count still advances.
                                        item.setAlbum(StorageUtils.readFileContent(file.getAbsolutePath()));
                                        database.saveFileItem(item);
                                        category.setTotalFiles(category.getTotalFiles() + 1);
                                        database.updateScanResult(category);
                                    } catch (IOException e)
                                    {
                                        Logger.tagged(TAG).warn(e, "Failed to calculate hash for %s", file.getAbsolutePath());
                                    }
                                }
                            } catch (Throwable error)
                            {
                                Logger.tagged(TAG).warn(error, "Failed to process file %s", file.getAbsolutePath());
                            }
                            // Progress advances once per visited file, whether it was new, already
                            // known or failed. The progress is saved after every file.
                            scanState.setProgress(scanState.getProgress() + 1);
                            database.saveScanProgress(scanState);
                        }
                        @Override
                        public boolean onDirectory(File directory)
                        {
                            // Returning true descends into every subdirectory, with no filtering.
                            return true;
                        }

                        @Override
                        public void onDirectoryExit(File directory)
                        {
                            // Each directory is registered with the watcher after its contents are
                            // walked. The false flag is passed as is.
                            protectionSession.addFolder(directory, false);
                        }
                    });
                } catch (Throwable error)
                {
                    Logger.tagged(TAG).warn(error, "Failed to scan folder %s", path);
                }
            }
            // Tops progress up by the shortfall when the stored scanned count exceeds the new
            // total. For example, 10 scanned before and a total now of 7 adds 3. A zero or
            // negative delta adds nothing.
            int delta = category.getScannedFiles() - category.getTotalFiles();
            if (delta > 0)
            {
                scanState.setProgress(scanState.getProgress() + delta);
                database.saveScanProgress(scanState);
            }
            // The scanned count is overwritten with the total, so the next run's delta is measured
            // against this run.
            category.setScannedFiles(category.getTotalFiles());
            category.setComplete(true);
            database.updateScanResult(category);
            Logger.tagged(TAG).debug("Finished category scan: %s", category.getLabel());
        }
        // Progress is reset to zero once the whole scan is marked complete.
        scanState.setFsScanComplete(true);
        scanState.setProgress(0);
        database.saveScanProgress(scanState);
        Logger.tagged(TAG).debug("Finished file system scan in %d ms", System.currentTimeMillis() - startedAt);
        serviceController.resetServiceState();
    }

    public static void schedulePeriodic(Context context)
    {
        enqueueScan(context, false);
    }


    /**
     * refresh true uses REPLACE, which cancels and re-enqueues the two-hour periodic work. false
     * uses KEEP, which leaves existing work under the same name untouched.
     */
    private static void enqueueScan(Context ctx, boolean refresh)
    {
        PeriodicWorkRequest.Builder builder = new PeriodicWorkRequest.Builder(FileSystemScanJob.class, 2L, TimeUnit.HOURS);
        WorkManager workManager = WorkManager.getInstance(ctx);
        workManager.enqueueUniquePeriodicWork(TAG, refresh ? ExistingPeriodicWorkPolicy.REPLACE : ExistingPeriodicWorkPolicy.KEEP, builder.build());
    }

    public static void reschedulePeriodic(Context ctx)
    {
        enqueueScan(ctx, true);
    }

    /**
     * Injection must happen first, because every field is null until then.
     */
    @Override
    public Result doWork()
    {
        Logger.info("FileSystemScanJob STARTED %s", this);
        ((GalleryProtectorApplication) getApplicationContext()).getComponent().inject(this);

        // From API 34 a foreground service type must be declared, so the special-use type is
        // passed there.
        if (Build.VERSION.SDK_INT >= 34) {
            setForegroundAsync(new ForegroundInfo(1, notificationProvider.getForegroundNotification(), ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE));
        } else {
            setForegroundAsync(new ForegroundInfo(1, notificationProvider.getForegroundNotification()));
        }

        try
        {
            runScan();
        } catch (Throwable error)
        {
            Logger.error(error);
            serviceController.refreshServiceState();
            if (PermissionUtils.hasStoragePermission(getApplicationContext()))
            {
                return Result.retry();
            }
        }

        return Result.success();
    }

    @Override
    public void onStopped()
    {
        Logger.info("FileSystemScanJob STOPPED %s", this);
        super.onStopped();
    }
}
