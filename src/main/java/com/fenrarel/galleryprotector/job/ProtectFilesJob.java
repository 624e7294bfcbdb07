/*
 * Works through every repository file in state 6 while the FolderWatcher is stopped, starting it
 * again after the loop. An active item whose album value matches a stored MediaItem only has both
 * records updated. Every other item, active or not, is handed to MoveToSafeGalleryAction, and that
 * call's result is discarded while its errors are logged. Work is enqueued either with a 15-second
 * delay under a fresh UUID-based name, or at once under the plain class tag, replacing whatever is
 * pending.
 */
package com.fenrarel.galleryprotector.job;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import logging.Logger;
import app.observer.FolderWatcher;
import app.repository.FileRepository;
import app.scan.MoveToSafeGalleryAction;
import app.scan2.FileItem;
import app.scan2.MediaItem;

import com.fenrarel.galleryprotector.GalleryProtectorApplication;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class ProtectFilesJob extends Worker
{
    private static final String TAG = com.fenrarel.galleryprotector.job.ProtectFilesJob.class.getName();

    @Inject FolderWatcher protectionSession;
    @Inject MoveToSafeGalleryAction fileProtector;
    @Inject FileRepository database;

    public ProtectFilesJob(@NonNull Context context, @NonNull WorkerParameters workerParams)
    {
        super(context, workerParams);
    }

    /**
     * Cancels all work carrying the tag, such as the name that enqueueProtect returns.
     */
    public static void cancelByTag(Context context, String tag)
    {
        WorkManager.getInstance(context).cancelAllWorkByTag(tag);
    }

    /**
     * Receives each protect result and does nothing with it, so only errors reach the log.
     */
    private static void onProtectResult(Boolean result)
    {
    }

    private static void onUnprotectResult(Boolean result)
    {
    }


    /**
     * Each call builds a new unique name, for example TAG followed by an underscore and a UUID, so
     * KEEP never matches earlier work. The name doubles as the tag that callers pass to
     * cancelByTag.
     */
    public static String enqueueProtect(Context ctx)
    {
        String fullName = TAG + "_" + UUID.randomUUID().toString();
        OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(ProtectFilesJob.class);
        builder.setInitialDelay(15L, TimeUnit.SECONDS);
        builder.addTag(fullName);
        WorkManager workManager = WorkManager.getInstance(ctx);
        workManager.enqueueUniqueWork(fullName, ExistingWorkPolicy.KEEP, builder.build());
        return fullName;
    }

    /**
     * Cancels the given tag, then enqueues with no delay under the plain TAG; REPLACE means a
     * second call supersedes a pending first one.
     */
    public static void replaceProtect(Context ctx, String tag)
    {
        cancelByTag(ctx, tag);
        OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(ProtectFilesJob.class);
        WorkManager workManager = WorkManager.getInstance(ctx);
        workManager.enqueueUniqueWork(TAG, ExistingWorkPolicy.REPLACE, builder.build());
    }

    @Override
    public @NonNull Result doWork()
    {
        ((GalleryProtectorApplication) getApplicationContext()).getAppComponent().inject(this);
        // The watcher stays stopped for the whole loop; because each item's errors are caught
        // inside the loop, start is still reached after item failures.
        protectionSession.stop();
        List<FileItem> coveredList = database.getFilesByState(6);
        for (FileItem item : coveredList)
        {
            try
            {
                if (item.isActive())
                {
                    // Check if item has a counterpart in the safe gallery
                    MediaItem mediaItem = database.findMediaItem(item.getAlbum());
                    if (mediaItem != null)
                    {
                        // The matching MediaItem's count is set to 0 and the file's sort order to
                        // 2, and both are saved with no move.
                        mediaItem.setCount(0);
                        database.saveMediaItem(mediaItem);
                        item.setSortOrder(2);
                        database.saveFileItem(item);
                    } else
                    {
                        fileProtector.execute(item).subscribe(result -> onProtectResult(result),
                                error -> Logger.warn(error, "Failed to protect file %s", item.getLocation()));
                    }
                } else
                {
                    // Inactive items also go through the same action and differ only in the
                    // callback, which ignores the result as well.
                    fileProtector.execute(item).subscribe(result -> onUnprotectResult(result),
                            error -> Logger.warn(error, "Failed to protect file %s", item.getLocation()));
                }
            } catch (Throwable error)
            {
                Logger.warn(error, "Failed to protect file %s", item.getLocation());
            }
        }
        protectionSession.start();
        return Result.success();
    }
}
