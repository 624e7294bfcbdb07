/*
 * Restores every media item in state 1 through FileRestorer when storage permission is granted. A
 * five-second timer runs beside the restore and promotes the worker to the foreground only if the
 * restore is still running when it fires. Each enqueue adds a new, non-unique request tagged with
 * a UUID-based name and delayed by 12 seconds. A thrown error asks WorkManager to retry.
 */
package com.fenrarel.galleryprotector.job;

import io.reactivex.disposables.Disposable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import android.content.Context;
import android.content.pm.ServiceInfo;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.work.ForegroundInfo;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import logging.Logger;
import app.media.PermissionUtils;
import app.repository.FileRepository;
import app.scan.FileRestorer;
import app.scan2.MediaItem;
import app.support.DbCache;
import app.support.NotificationProvider;

import com.fenrarel.galleryprotector.GalleryProtectorApplication;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class RestoreFilesJob extends Worker
{
    @Inject DbCache progressTracker;
    @Inject FileRestorer fileRestorer;
    @Inject FileRepository database;
    @Inject NotificationProvider notificationProvider;

    public RestoreFilesJob(@NonNull Context context, @NonNull WorkerParameters workerParams)
    {
        super(context, workerParams);
    }

    public static void cancelByTag(Context context, String tag)
    {
        WorkManager.getInstance(context).cancelAllWorkByTag(tag);
    }

    /**
     * Called by the timer, so it runs on an io-scheduler thread rather than the worker thread.
     */
    private void onRestoreTimeout(Long aLong)
    {
        promoteToForeground();
    }

    /**
     * Uses a plain enqueue, so repeated calls run separate restores; the returned tag can be
     * passed to cancelByTag.
     */
    public static String enqueueRestore(Context ctx)
    {
        String fullName = "RESTORE_FILES_" + UUID.randomUUID().toString();
        OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(RestoreFilesJob.class);
        builder.addTag(fullName);
        builder.setInitialDelay(12L, TimeUnit.SECONDS);
        WorkManager.getInstance(ctx).enqueue(builder.build());
        return fullName;
    }

    /**
     * Progress tracking begins before the notification is shown; from API 34 the special-use
     * service type is added, with notification id 1 in both branches.
     */
    private void promoteToForeground()
    {
        progressTracker.beginProgress();
        if (Build.VERSION.SDK_INT >= 34) {
            setForegroundAsync(new ForegroundInfo(1, notificationProvider.getForegroundNotification(), ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE));
        } else {
            setForegroundAsync(new ForegroundInfo(1, notificationProvider.getForegroundNotification()));
        }
    }

    @Override
    public @NonNull Result doWork()
    {
        ((GalleryProtectorApplication) getApplicationContext()).getAppComponent().inject(this);
        try
        {
            if (PermissionUtils.hasStoragePermission(getApplicationContext()))
            {
                // The timer fires five seconds later unless disposed first, so a restore that ends
                // sooner never shows the foreground notification.
                Disposable updateSubscription = Single.timer(5L, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).subscribe(sec -> onRestoreTimeout(sec));
                List<MediaItem> restoreItems = database.getMediaItemsByState(1);
                fileRestorer.restoreFiles(restoreItems, true);
                updateSubscription.dispose();
                // Progress is refreshed only after a restore; without permission the job returns
                // success with no work and no update.
                progressTracker.updateProgress();
            }
        } catch (Throwable error)
        {
            Logger.error(error);
            return Result.retry();
        }
        return Result.success();
    }
}
