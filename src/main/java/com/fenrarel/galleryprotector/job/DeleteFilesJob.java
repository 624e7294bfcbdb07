/*
 * Deletes files and their records in a WorkManager job that starts 15 seconds after it is
 * enqueued. Callers choose the mode through enqueueScannedDelete or enqueueNsfwDelete and get back
 * a unique tag to pass to cancelByTag. doWork removes scanned files in state 5 and, in the second
 * mode, media items in state 2. deleteNsfwRecord handles the shared cleanup of a media item's
 * cache entry, database rows, album files and chunk.
 */
package com.fenrarel.galleryprotector.job;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import logging.Logger;
import app.scan2.FileChunk;
import app.scan2.FileItem;
import app.scan2.MediaItem;
import app.repository.FileRepository;
import app.storage.FileCache;

import com.fenrarel.galleryprotector.GalleryProtectorApplication;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class DeleteFilesJob extends Worker {
    private static final String uniqueWorkPrefix = DeleteFilesJob.class.getName();

    @Inject
    FileRepository scanRepository;
    @Inject
    cache.FileCache nsfwRepository;
    @Inject
    FileCache fileRemover;

    public DeleteFilesJob(@NonNull Context appContext, @NonNull WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    public static String enqueueScannedDelete(Context context) {
        return enqueueDelete(context, true, false);
    }

    public static String enqueueNsfwDelete(Context context) {
        return enqueueDelete(context, false, true);
    }

    private static String enqueueDelete(Context context, boolean includeScannedFiles, boolean includeSafeGallery) {
        // A random UUID makes each request unique, so KEEP never drops a new delete. The same
        // string serves as both the unique work name and the tag.
        final String tagName = uniqueWorkPrefix + "_" + UUID.randomUUID().toString();

        WorkRequest.Builder<OneTimeWorkRequest.Builder, OneTimeWorkRequest> builder =
                new OneTimeWorkRequest.Builder(DeleteFilesJob.class);
        builder.addTag(tagName);
        // The delay gives callers time to cancel with the returned tag before anything is deleted.
        builder.setInitialDelay(15, TimeUnit.SECONDS);
        builder.setInputData(new Data.Builder()
                .putBoolean("ARG_DELETE_SCANNED", includeScannedFiles)
                .putBoolean("ARG_DELETE_NSFW", includeSafeGallery)
                .build());
        WorkManager.getInstance(context)
                .enqueueUniqueWork(tagName, ExistingWorkPolicy.KEEP, builder.build());
        return tagName;
    }

    public static void cancelByTag(Context context, String tag) {
        WorkManager.getInstance(context).cancelAllWorkByTag(tag);
    }

    @NonNull
    @Override
    public Result doWork() {
        ((GalleryProtectorApplication) (getApplicationContext())).getAppComponent().inject(this);

        boolean includeScannedFiles = getInputData().getBoolean("ARG_DELETE_SCANNED", false);
        boolean includeNsfw = getInputData().getBoolean("ARG_DELETE_NSFW", false);

        if (includeScannedFiles) {
            // Each file is deleted from storage and set to state 4 whether or not deleteFile
            // succeeded; the success value is only logged.
            List<FileItem> files = scanRepository.getFilesByState(5);
            for (FileItem file : files) {
                try {
                    boolean success = this.fileRemover.deleteFile(file.getLocation());
                    scanRepository.updateItemStatus(file, 4);

                    // An active file also has a media item stored under the same path, and that
                    // item is removed through deleteNsfwRecord.
                    if (file.isActive()) {
                        MediaItem nsfwItem = scanRepository.findMediaItemByPath(file.getLocation());
                        if (nsfwItem != null) {
                            deleteNsfwRecord(nsfwItem);
                        }
                    }

                    Logger.debug("Deleting %1$s %2$s", file.getLocation(), success);
                } catch (Throwable e) {
                    // A failure on one file is logged and the loop continues with the next file.
                    Logger.error(e, "Failed to delete file %s", file.getLocation());
                }
            }
        }

        if (includeNsfw) {
            // Media items in state 2 are removed one at a time, each inside its own try so one
            // failure does not stop the rest.
            List<MediaItem> nsfwItems = scanRepository.getMediaItemsByState(2);
            for (MediaItem nsfwItem : nsfwItems) {
                try {
                    deleteNsfwRecord(nsfwItem);
                } catch (Throwable e) {
                    Logger.error(e, "Failed to delete file %s", nsfwItem.getPath());
                }
            }
        }

        // Always returns success; failures on individual items show up only in the log.
        return Result.success();
    }

    /**
     * Looks up the chunk by thumbnail before removing anything. It then drops the cache entry and
     * item row, deletes the album's files from storage, removes the chunk row and moves the item
     * to trash. It returns moveToTrash's result, which neither caller uses.
     */
    private boolean deleteNsfwRecord(MediaItem item) {
        FileChunk fileChunk = scanRepository.getChunk(item.getThumbnail());
        nsfwRepository.remove(item.getThumbnail());
        scanRepository.deleteMediaItem(item);

        List<FileItem> files = scanRepository.findFileItemsByAlbum(item.getAlbum());
        for (FileItem file : files) {
            fileRemover.deleteFile(file.getLocation());
        }
        scanRepository.deleteChunk(fileChunk);
        return fileRemover.moveToTrash(item);
    }
}
