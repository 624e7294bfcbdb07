/*
 * Protects a batch of shared file paths by moving or copying each one into the safe gallery and
 * recording it as a MediaItem. createFlow takes a List of paths, and protectPaths emits one
 * ProtectResult per path, failures included, then completes. The results are then collected, and
 * applyBatchResult reduces them to one Integer code and logs the batch to CoverAnalytics.
 * protectFile does the per-file work: a move with copy fallback, a placeholder written back at
 * paths that isAndroidDataPath accepts, thumbnail creation, repository updates and removal from
 * the media store. protectAsMove and protectAsCopy choose which log call the batch uses.
 */
package app.scan;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Collection;
import java.util.List;

import io.reactivex.ObservableEmitter;
import io.reactivex.Single;
import io.reactivex.Observable;
import cover.CoverAnalytics;
import flow.Job;
import app.execution.JobContext;
import app.scan2.FileItem;
import app.scan2.MediaItem;
import app.settings.AppSettings;
import app.repository.FileRepository;
import storage.FileStorage;
import cache.FileCache;
import app.classifier.ClassificationEngine;
import app.thumbnails.ThumbnailCreator;
import logging.Logger;
import app.media.AlarmTrigger;
import app.media.AppSession;
import app.media.ExifHelper;
import app.media.MediaActions;
import app.media.MediaStoreHelper;
import app.media.StorageUtils;
import app.watermark.ImageCensor;
import app.folders.Hasher;

public class ProtectSharedFilesAction extends Job {
    private final FileRepository repository;
    private final FileStorage storage;
    private final ThumbnailCreator thumbnailCreator;
    private final Context context;
    private final AlarmTrigger scanner;
    private final ImageCensor galleryWriter;
    private final MediaStoreHelper fileIndex;
    private final ClassificationEngine settingsStore;
    private final CoverAnalytics lockManager;
    private final FileCache notifier;
    private final FileOps fileOps;
    private final Hasher pathResolver;
    private final AppSettings tagger;
    /**
     * The value 1 routes the batch log to logSentToVault and any other value to logFilesAdded; it
     * is read when the results are reduced, not when protectAsCopy or protectAsMove is called.
     */
    private int protectMode = 1;

    public ProtectSharedFilesAction(FileRepository repository,
                                    FileStorage storage,
                                    ThumbnailCreator thumbnailCreator,
                                    JobContext appConfig,
                                    Context context,
                                    AlarmTrigger scanner,
                                    ImageCensor galleryWriter,
                                    MediaStoreHelper fileIndex,
                                    ClassificationEngine settingsStore,
                                    CoverAnalytics lockManager,
                                    FileCache notifier,
                                    Hasher pathResolver,
                                    AppSettings tagger) {
        super(appConfig.getWorkScheduler(), appConfig.getResultScheduler());
        this.repository = repository;
        this.storage = storage;
        this.thumbnailCreator = thumbnailCreator;
        this.context = context;
        this.scanner = scanner;
        this.galleryWriter = galleryWriter;
        this.fileIndex = fileIndex;
        this.settingsStore = settingsStore;
        this.lockManager = lockManager;
        this.notifier = notifier;
        this.fileOps = new FileOps();
        this.pathResolver = pathResolver;
        this.tagger = tagger;
    }

    /**
     * Pairs the FileItem handled for a path, or null when none was built, with its code: 0 moved,
     * 1 copied, -1 failed or skipped.
     */
    private static class ProtectResult {
        final FileItem item;
        final int resultCode;

        private ProtectResult(FileItem item, int resultCode) {
            this.item = item;
            this.resultCode = resultCode;
        }
    }

    private Integer applyBatchResult(List<String> paths, List<ProtectResult> results) {
        // The first copied (1) or failed (-1) file decides the result; 0 when every file was moved
        int totalCode = 0;
        // With codes [0, 1, -1] the result is 1, with [0, -1, 1] it is -1, and with [0, 0] it is
        // 0.
        for (ProtectResult result : results) {
            if (result.resultCode == 1) {
                totalCode = 1;
                break;
            }
            if (result.resultCode == -1) {
                totalCode = -1;
                break;
            }
        }
        // Only non-null items count; starting from 1 and 0, a batch without items reports min 1
        // and max 0, while scores 0.3 and 0.8 report 0.3 and 0.8.
        float minScore = 1.0f;
        float maxScore = 0.0f;
        for (ProtectResult result : results) {
            if (result.item != null) {
                minScore = Math.min(minScore, result.item.getScore());
                maxScore = Math.max(maxScore, result.item.getScore());
            }
        }

        if (protectMode == 1) {
            // The boolean passed is true only when every file was moved.
            lockManager.logSentToVault(paths, totalCode == 0, minScore, maxScore);
        } else {
            lockManager.logFilesAdded(paths, totalCode == 0, minScore, maxScore);
        }
        return totalCode;
    }

    private void protectPaths(Collection<String> paths, ObservableEmitter emitter) {
        for (String sourcePath : paths) {
            Logger.tag("ProtectSharedFiles").debug("Handle shared path: %s", sourcePath);
            try {
                // The path is used as given; nothing is resolved between the two log lines.
                String realPath = sourcePath;
                Logger.tag("ProtectSharedFiles").debug("Got real path: %s", realPath);

                FileItem fileItem = null;
                // Starts at -1, so a path without an extension, or one already held as a
                // MediaItem, reports -1 as well.
                int resultCode = -1;
                if (StorageUtils.getExtension(realPath) != null) {
                    MediaItem existingItem = repository.findMediaItemByPath(realPath);
                    fileItem = repository.findScannedFile(realPath);
                    // A path the scan has not recorded gets a new FileItem, saved before
                    // protectFile runs; this branch protects the file without checking
                    // existingItem.
                    if (fileItem == null) {
                        fileItem = new FileItem(
                                realPath,
                                System.currentTimeMillis(),
                                new File(realPath).lastModified(),
                                Float.valueOf(1.0F),
                                Float.valueOf(0.0F),
                                true);
                        fileItem.setNote(pathResolver.hash(realPath));
                        fileItem.setPosition(storage.getPosition(realPath));
                        fileItem.setCount(StorageUtils.getMediaKind(realPath));
                        fileItem.setSortOrder(2);
                        repository.saveFileItem(fileItem);
                        resultCode = protectFile(fileItem);
                    } else if (existingItem == null) {
                        resultCode = protectFile(fileItem);
                    } else {
                        repository.handleExistingMediaItem(existingItem);
                    }
                }

                ProtectResult result = new ProtectResult(fileItem, resultCode);
                emitter.onNext(result);
            } catch (Throwable throwable) {
                // One failing path is logged and reported as -1, and the loop goes on with the
                // next path.
                Logger.tag("ProtectSharedFiles").error(throwable, "Failed to get path, error: %s", throwable.getMessage());
                emitter.onNext(new ProtectResult(null, -1));
            }
        }
        // Completes only after every path has emitted, which lets toList gather the whole batch.
        emitter.onComplete();
    }

    private Observable createProtectCompletable(Collection paths) {
        return Observable.create(emitter -> protectPaths(paths, emitter));
    }

    /**
     * Returns 0 after a move, 1 after a copy, and -1 when both fail or the placeholder step throws
     * FileNotFoundException; other exceptions propagate to protectPaths.
     */
    private int protectFile(FileItem item) {
        String sourcePath = item.getLocation();
        Logger.tag("ProtectSharedFiles").debug("Protect file: %s", sourcePath);

        boolean moveSuccess = false;
        // Never reassigned, so the record's second field and the video check use the source path.
        String safeGalleryPath = sourcePath;
        File safeGalleryFile = storage.moveToSafeGallery(sourcePath);

        if (safeGalleryFile == null) {
            // Move failed, try copy instead
            Logger.tag("ProtectSharedFiles").error("Failed to move file to safe gallery: %s", sourcePath);
            safeGalleryFile = storage.copyToSafeGallery(sourcePath);
            if (safeGalleryFile == null) {
                // Both MOVE and COPY failed
                return -1;
            }
        } else {
            // MOVE succeeded
            moveSuccess = true;
            // The media store is refreshed for the source only after a successful move.
            fileIndex.refreshMediaStore(sourcePath);
        }

        int mediaKind = StorageUtils.getMediaKind(sourcePath);
        // True only when the watermark setting is hidden and the session is premium; it picks
        // between the two variants in each media-kind case.
        boolean subscriptionDeductionEnabled =
                tagger.isWatermarkHidden() && AppSession.getInstance().isPremium();

        try {
            // Placeholders are written back only for paths isAndroidDataPath accepts; any other
            // source stays as the move or copy left it.
            if (StorageUtils.isAndroidDataPath(sourcePath)) {
                // Kind 1 writes a placeholder through ImageCensor, kind 2 copies a bundled video
                // asset over the source, kind 3 goes through MediaActions, and any other kind uses
                // applyCoverAction with the safe copy.
                switch (mediaKind) {
                    case 1:
                        if (subscriptionDeductionEnabled) {
                            galleryWriter.saveBlankPlaceholder(sourcePath);
                        } else {
                            galleryWriter.saveCensorPlaceholder(sourcePath);
                        }
                        break;
                    case 2:
                        String videoAssetName = subscriptionDeductionEnabled
                                ? "black_video_nowatermark.mp4"
                                : "black_video.mp4";
                        fileOps.copyAssetFromPackage(
                                context.getAssets(), videoAssetName, sourcePath);
                        break;
                    case 3:
                        if (subscriptionDeductionEnabled) {
                            // With the flag on this reaches MediaActions.saveBlankCover, and with
                            // it off MediaActions.replaceContent, as FileOps maps them.
                            fileOps.removeFromMediaStore(context, sourcePath);
                        } else {
                            fileOps.insertIntoMediaStore(context, sourcePath);
                        }
                        break;
                    default:
                        StorageUtils.applyCoverAction(
                                context,
                                galleryWriter,
                                safeGalleryFile.getPath(),
                                sourcePath,
                                mediaKind,
                                tagger);
                        break;
                }
                // Gives the source path back the item's recorded modification time after the
                // placeholder is written.
                new File(sourcePath).setLastModified(item.getDateModified());
            }
        } catch (FileNotFoundException fileNotFoundException) {
            // The safe copy is exported back to the source path before reporting -1, so no record
            // is made for it.
            Logger.error("Failed to prepare safe copy: %s", sourcePath);
            storage.exportFile(
                    safeGalleryFile.getName(),
                    sourcePath,
                    item.getDateModified());
            return -1;
        }

        // Process file (thumbnail, database, notification)
        Logger.info("Creating thumbnail...");
        File thumbnailFile = thumbnailCreator.createThumbnail(safeGalleryFile, mediaKind);
        Logger.info("Creating thumbnail finished");
        if (thumbnailFile == null) {
            Logger.error("thumb create failed for file [%s]", sourcePath);
        }

        String thumbnailPath = thumbnailFile != null ? thumbnailFile.getAbsolutePath() : null;
        // Computed but not used
        if (item.getScore() == 0.0f) {
            float aspectRatio = item.getRatio();
            int ratioSign = aspectRatio > 0.0f ? 1 : aspectRatio == 0.0f ? 0 : -1;
        }

        // The album comes from the FileItem and the last flag is false, unlike the single-item
        // move action.
        MediaItem mediaItem = new MediaItem(
                safeGalleryFile.getName(),
                safeGalleryPath,
                safeGalleryFile.getAbsolutePath(),
                thumbnailPath,
                System.currentTimeMillis(),
                item.getAlbum(),
                item.getScore(),
                item.getRatio(),
                false);

        if (StorageUtils.isVideoFile(safeGalleryPath)) {
            // A failing duration read is logged, and the record is saved without a duration.
            try {
                long timestamp = fileOps.readFileTimestamp(safeGalleryFile.getAbsolutePath());
                mediaItem.setDuration(timestamp);
            } catch (Throwable throwable) {
                Logger.error(throwable);
            }
        }

        repository.saveMediaItem(mediaItem);
        repository.markAlbumProtected(item.getAlbum());
        notifier.lock(mediaItem.getThumbnail());
        // The source is dropped from the media store only after the record is saved and its
        // thumbnail locked.
        fileIndex.deleteFromMediaStore(sourcePath);
        return moveSuccess ? 0 : 1;  // 0=MOVE success, 1=COPY success
    }

    @Override
    protected Single createFlow(Object scheduler) {
        List paths = (List) scheduler;
        return createBatchObservable(paths);
    }

    protected Single createBatchObservable(List paths) {
        // defaultIfEmpty supplies a single -1 result when the path list is empty, so such a batch
        // reports -1 and applyBatchResult never sees an empty list.
        return createProtectCompletable(paths)
                .defaultIfEmpty(new ProtectResult(null, -1))
                .toList()
                .map(results -> applyBatchResult(paths, (List<ProtectResult>) results));
    }

    public Single protectAsCopy(List paths) {
        // Sets the mode before execute, so the batch log goes to logFilesAdded.
        this.protectMode = 2;
        return execute(paths);
    }

    public Single protectAsMove(List paths) {
        this.protectMode = 1;
        return execute(paths);
    }

    /**
     * Instance wrappers around the static StorageUtils, ExifHelper and MediaActions calls that
     * protectFile uses.
     */
    static class FileOps {
        boolean copyAssetFromPackage(AssetManager assetManager, String assetName, String destPath) {
            return StorageUtils.copyAssetToFile(assetManager, assetName, destPath) != null;
        }

        long readFileTimestamp(String path) {
            return ExifHelper.readDuration(path);
        }

        void insertIntoMediaStore(Context context, String path) {
            MediaActions.replaceContent(context, path);
        }

        void removeFromMediaStore(Context context, String path) {
            MediaActions.saveBlankCover(context, path);
        }
    }
}
