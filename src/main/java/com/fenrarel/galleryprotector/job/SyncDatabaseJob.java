package com.fenrarel.galleryprotector.job;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import logging.Logger;
import app.repository.FileRepository;
import io.reactivex.Observable;
import app.scan2.FileItem;

import com.fenrarel.galleryprotector.GalleryProtectorApplication;

import java.io.File;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * Worker that deletes repository entries whose files no longer exist on disk.
 */
public class SyncDatabaseJob extends Worker
{
    @Inject FileRepository database;

    public SyncDatabaseJob(@NonNull Context context, @NonNull WorkerParameters workerParams)
    {
        super(context, workerParams);
    }

    private static File toFile(FileItem item)
    {
        return new File(item.getLocation());
    }

    private static boolean isMissing(File file)
    {
        return !file.exists();
    }

    private void removeMissingEntry(File file)
    {
        database.removeEntry(file.getAbsolutePath());
    }

    public static void schedulePeriodic()
    {
        // Runs once every 24 h within a 1 h flex window, and only while the device is charging,
        // idle and not low on battery. KEEP preserves an already scheduled instance.
        PeriodicWorkRequest.Builder requestBuilder = new PeriodicWorkRequest.Builder(SyncDatabaseJob.class, 24L, TimeUnit.HOURS, 1L, TimeUnit.HOURS);
        androidx.work.Constraints.Builder constraintsBuilder = new androidx.work.Constraints.Builder()
                .setRequiresCharging(true)
                .setRequiresBatteryNotLow(true);
        constraintsBuilder.setRequiresDeviceIdle(true);
        Constraints constraints = constraintsBuilder.build();
        requestBuilder.setConstraints(constraints);
        requestBuilder.addTag(com.fenrarel.galleryprotector.job.SyncDatabaseJob.class.getSimpleName());
        // Uses the context-free getInstance, so WorkManager must already be initialized when this
        // runs.
        WorkManager workManager = WorkManager.getInstance();
        workManager.enqueueUniquePeriodicWork(com.fenrarel.galleryprotector.job.SyncDatabaseJob.class.getSimpleName(), ExistingPeriodicWorkPolicy.KEEP, requestBuilder.build());
        Logger.tagged("SyncDatabaseJob").info("Scheduled!");
    }

    /**
     * REPLACE restarts the 5-minute delay on each call, so a burst of calls yields one run.
     */
    public static void scheduleOneTime(){
        final String JOB_NAME = "SyncDatabaseJobOneTime";
        OneTimeWorkRequest.Builder requestBuilder = new OneTimeWorkRequest.Builder(SyncDatabaseJob.class)
                .setInitialDelay(5L, TimeUnit.MINUTES);
        WorkManager workManager = WorkManager.getInstance();
        workManager.beginUniqueWork(JOB_NAME, ExistingWorkPolicy.REPLACE, requestBuilder.build()).enqueue();
    }

    @Override
    public @NonNull Result doWork()
    {
        Logger.tagged(SyncDatabaseJob.class.getSimpleName()).info("Start sync");
        ((GalleryProtectorApplication) getApplicationContext()).getComponent().inject(this);
        try
        {
            // Each missing file's entry is removed as it streams past. The count is how many were
            // deleted, and blockingGet keeps the worker's thread until all are done.
            long removedFilesCursor = database.getAllFileItems().toObservable()
                    .flatMap(Observable::fromIterable)
                    .map(fileItem -> toFile(fileItem))
                    .filter(file -> isMissing(file))
                    .doOnNext(file -> removeMissingEntry(file))
                    .count().blockingGet();

            Logger.tagged(SyncDatabaseJob.class.getSimpleName()).info("Sync done. Deleted: " + removedFilesCursor + " files.");
        } catch (Throwable t)
        {
            Logger.tagged(SyncDatabaseJob.class.getSimpleName()).error(t);
            // Failures are final and never retried. The periodic schedule covers the next attempt.
            return Result.failure();
        }
        return Result.success();
    }
}
