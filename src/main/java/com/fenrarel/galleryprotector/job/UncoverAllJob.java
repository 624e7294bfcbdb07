/*
 * Enqueues a single unique worker that restores either all media items or only the set loadPage(3)
 * returns, chosen by a boolean passed as input data. While storage permission is held, the worker
 * sets the uncover-in-progress flag, refreshes progress, promotes itself to the foreground and
 * restores the chosen items. Every outcome clears the flag, refreshes progress and posts an
 * UncoverAllResult on the EventBus. A thrown error posts false and asks for a retry, while every
 * other path, including missing permission, posts true.
 */
package com.fenrarel.galleryprotector.job;

import android.content.Context;
import android.content.pm.ServiceInfo;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.ForegroundInfo;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import logging.Logger;
import app.media.EventBus;
import app.media.PermissionUtils;
import app.repository.FileRepository;
import app.scan.FileRestorer;
import app.scan2.MediaItem;
import app.settings.AppSettings;
import app.support.DbCache;
import app.support.NotificationProvider;

import com.fenrarel.galleryprotector.GalleryProtectorApplication;

import java.util.List;

import javax.inject.Inject;

/**
 * Worker that restores covered files and reports the outcome.
 */
public class UncoverAllJob extends Worker
{
    /**
     * The simple class name is both the tag and the unique work name, so only one uncover request
     * exists at a time.
     */
    private static final String TAG = UncoverAllJob.class.getSimpleName();
    /**
     * Input-data key for the boolean that doWork reads to choose the item set.
     */
    private static final String ARG_INSTANT_BLOCK_ONLY = "ARG_INSTANT_BLOCK_ONLY";

    @Inject NotificationProvider notificationProvider;
    @Inject DbCache progressTracker;
    @Inject FileRestorer fileRestorer;
    @Inject FileRepository database;
    @Inject AppSettings appInfo;
    @Inject EventBus eventDispatcher;

    public UncoverAllJob(@NonNull Context context, @NonNull WorkerParameters workerParams)
    {
        super(context, workerParams);
    }

    /**
     * Uncovers all possible items.
     */
    public static void uncoverAll(Context ctx)
    {
        enqueueUncover(ctx, false);
    }

    /**
     * KEEP drops a new request while one is pending or running, so uncoverInstantBlocks called
     * during an unfinished uncoverAll is ignored.
     */
    private static void enqueueUncover(Context ctx, boolean instantOnly)
    {
        OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(UncoverAllJob.class);
        builder.addTag(TAG);
        androidx.work.Data.Builder inputData = new androidx.work.Data.Builder();
        inputData.putBoolean(ARG_INSTANT_BLOCK_ONLY, instantOnly);
        builder.setInputData(inputData.build());
        WorkManager workManager = WorkManager.getInstance(ctx);
        workManager.enqueueUniqueWork(TAG, ExistingWorkPolicy.KEEP, builder.build());
    }

    /**
     * Uncovers instant block files.
     */
    public static void uncoverInstantBlocks(Context ctx)
    {
        enqueueUncover(ctx, true);
    }

    @Override
    public @NonNull Result doWork()
    {
        ((GalleryProtectorApplication) getApplicationContext()).getAppComponent().inject(this);
        try
        {
            if (PermissionUtils.hasStoragePermission(getApplicationContext()))
            {
                // The flag is set before the progress refresh, so the refresh already sees an
                // uncover in progress.
                appInfo.setUncoverInProgress(true);
                progressTracker.updateProgress();
                if (Build.VERSION.SDK_INT >= 34) {
                    setForegroundAsync(new ForegroundInfo(1, notificationProvider.getForegroundNotification(), ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE));
                } else {
                    setForegroundAsync(new ForegroundInfo(1, notificationProvider.getForegroundNotification()));
                }
                List<MediaItem> restoreItems;
                // A request without this key falls back to false and restores all items.
                boolean instantBlocksOnly = getInputData().getBoolean(ARG_INSTANT_BLOCK_ONLY, false);
                if (instantBlocksOnly)
                {
                    // Both loads block the worker thread until the repository returns the list.
                    restoreItems = database.loadPage(3).blockingGet();
                } else
                {
                    restoreItems = database.getMediaItems().blockingGet();
                }
                fileRestorer.restoreFiles(restoreItems, true);
            }
        } catch (Throwable error)
        {
            // Each failed attempt clears the flag, refreshes progress and posts false before the
            // retry, so listeners receive one result per attempt.
            Logger.error(error);
            appInfo.setUncoverInProgress(false);
            progressTracker.updateProgress();
            eventDispatcher.post(new UncoverAllResult(false));
            return Result.retry();
        }
        // This path also runs when permission is missing, so a success event is posted even though
        // nothing was restored.
        appInfo.setUncoverInProgress(false);
        progressTracker.updateProgress();
        eventDispatcher.post(new UncoverAllResult(true));
        return Result.success();
    }

    /**
     * Event posted on the EventBus; succeeded is false only when doWork caught an error.
     */
    public static class UncoverAllResult
    {
        public final boolean succeeded;
        public UncoverAllResult(boolean succeeded)
        {
            this.succeeded = succeeded;
        }
    }
}
