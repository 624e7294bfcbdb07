/*
 * Moves one scanned FileItem into the safe gallery and records it as a MediaItem. createFlow wraps
 * protectItem in an Observable that emits exactly one Boolean and completes, and singleOrError
 * turns that into the Single result. protectItem skips files without an extension, and hands items
 * whose album already has a MediaItem to the repository. Otherwise moveToSafeGallery moves or
 * copies the file, applies the cover step at the source path, builds a thumbnail and saves the new
 * record. The keepHidden flag lives on the instance and applies to every later run until changed.
 */
package app.scan;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import io.reactivex.ObservableEmitter;
import io.reactivex.Single;
import io.reactivex.Observable;
import flow.Job;
import app.execution.JobContext;
import app.scan2.FileItem;
import app.scan2.MediaItem;
import app.settings.AppSettings;
import app.repository.FileRepository;
import storage.FileStorage;
import cache.FileCache;
import app.thumbnails.ThumbnailCreator;
import logging.Logger;
import app.media.ExifHelper;
import app.media.MediaStoreHelper;
import app.media.StorageUtils;
import app.watermark.ImageCensor;

public class MoveToSafeGalleryAction extends Job<FileItem, Boolean> {
    private final FileRepository repository;
    private final FileStorage storage;
    private final ThumbnailCreator thumbnailCreator;
    private final Context context;
    private final ImageCensor galleryWriter;
    private final MediaStoreHelper pathIndex;
    private final FileCache eventNotifier;
    private final FileTimes timestamps;
    private AppSettings mediaTagger = null;
    /**
     * Set through setKeepHidden; when true, new records get count 3.
     */
    private boolean keepHidden = false;

    public MoveToSafeGalleryAction(FileRepository repository,
                                   FileStorage storage,
                                   ThumbnailCreator thumbnailCreator,
                                   JobContext appConfig,
                                   Context context,
                                   ImageCensor galleryWriter,
                                   MediaStoreHelper pathIndex,
                                   FileCache eventNotifier,
                                   AppSettings mediaTagger) {
        super(appConfig.getWorkScheduler(), appConfig.getResultScheduler());
        this.repository = repository;
        this.storage = storage;
        this.thumbnailCreator = thumbnailCreator;
        this.context = context;
        this.galleryWriter = galleryWriter;
        this.pathIndex = pathIndex;
        this.eventNotifier = eventNotifier;
        this.timestamps = new FileTimes();
        this.mediaTagger = mediaTagger;
    }

    private void protectItem(FileItem item, ObservableEmitter emitter) {
        try {
            boolean success = false;
            if (StorageUtils.getExtension(item.getLocation()) != null) {
                MediaItem existingItem = repository.findMediaItem(item.getAlbum());
                if (existingItem == null) {
                    success = moveToSafeGallery(item);
                } else {
                    repository.handleExistingMediaItem(existingItem);
                    success = false;
                }
            }
            // Exactly one onNext comes before onComplete, so singleOrError yields that value;
            // false covers both skipped cases.
            emitter.onNext(success);
            emitter.onComplete();
        } catch (Throwable throwable) {
            // Exceptions from the repository or storage become the Single's error.
            emitter.onError(throwable);
        }
    }

    private Observable createCompletable(FileItem item) {
        return Observable.create(emitter -> protectItem(item, emitter));
    }

    private boolean moveToSafeGallery(FileItem item) throws IOException {
        String path = item.getLocation();
        // Read from the source path before the move; the same call is made again after the cover
        // step and stored as the artist.
        String md5Hash = StorageUtils.readFileContent(path);
        File safeGalleryFile = storage.moveToSafeGallery(path);
        if (safeGalleryFile == null) {
            Logger.error("Failed to move file to safe gallery: %s", path);
            // A failed move falls back to a copy; false is returned only when both return null.
            safeGalleryFile = storage.copyToSafeGallery(path);
            if (safeGalleryFile == null) {
                Logger.error("Failed to copy file to safe gallery: %s", path);
                return false;
            }
        }
        pathIndex.refreshMediaStore(path);
        Logger.info("File moved to safe gallery: %s", path);

        int mediaType = StorageUtils.getMediaKind(path);
        try {
            StorageUtils.applyCoverAction(
                    context, galleryWriter, safeGalleryFile.getPath(), path, mediaType, mediaTagger);
            // Runs only if applyCoverAction did not throw, and gives the source path back the
            // item's recorded modification time.
            new File(path).setLastModified(item.getDateModified());
        } catch (FileNotFoundException fileNotFoundException) {
            Logger.error(fileNotFoundException, "Failed to prepare safe copy: %s", path);
        }

        Logger.info("Creating thumbnail...");
        File thumbnailFile = thumbnailCreator.createThumbnail(safeGalleryFile, mediaType);
        Logger.info("Creating thumbnail finished");
        if (thumbnailFile == null) {
            Logger.error("thumb create failed for file [%s]", path);
        }

        // A failed thumbnail leaves a null path in the record, and that same null is passed to
        // lock() at the end.
        String thumbnailPath = thumbnailFile != null ? thumbnailFile.getAbsolutePath() : null;
        MediaItem mediaItem = new MediaItem(
                safeGalleryFile.getName(),
                path,
                safeGalleryFile.getAbsolutePath(),
                thumbnailPath,
                System.currentTimeMillis(),
                md5Hash,
                item.getScore(),
                item.getRatio(),
                true);
        mediaItem.setArtist(StorageUtils.readFileContent(path));
        mediaItem.setNote(item.getNote());
        if (keepHidden) {
            mediaItem.setCount(3);
        }

        if (StorageUtils.isVideoFile(path)) {
            mediaItem.setDuration(timestamps.readTimestamp(safeGalleryFile.getAbsolutePath()));
        }

        repository.saveMediaItem(mediaItem);
        // Status 2 is written only after the MediaItem is saved, and the thumbnail is locked last.
        repository.updateItemStatus(item, 2);
        eventNotifier.lock(mediaItem.getThumbnail());
        Logger.info("New file added to repository: %s", path);
        return true;
    }

    @Override
    protected Single<Boolean> createFlow(FileItem scheduler) {
        FileItem fileItem = (FileItem) scheduler;
        return createSingle(fileItem);
    }

    protected Single createSingle(FileItem item) {
        return createCompletable(item).singleOrError();
    }

    public void setKeepHidden(boolean keep) {
        keepHidden = keep;
    }

    static class FileTimes {
        long readTimestamp(String path) {
            return ExifHelper.readDuration(path);
        }
    }
}
