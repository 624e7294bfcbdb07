/*
 * Reconciles one changed path on storage with the stored scan records. It hashes the file's
 * content and compares that hash and the path with scanned records and safe-gallery items, then
 * either forgets the record, ignores the file, re-covers it, records another copy of known
 * content, or classifies it as new. createFlow builds a Single that runs handleFile and then emits
 * true. Each FileItem's album holds the content hash, which groups copies with the same bytes, and
 * its note holds the hasher's value for the path, which keys the scan-result totals. New content
 * ends in processScannedFile, which may finish later in onMovedToSafeGallery.
 */
package app.scan;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.PowerManager;
import android.os.SystemClock;

import app.media.AlarmTrigger;
import app.media.AppSession;
import app.media.ClassifierModel;
import app.media.MediaActions;
import app.media.MediaStoreHelper;
import app.media.StorageUtils;
import app.media.WakeLockManager;
import app.scan2.FileItem;
import app.scan2.MediaItem;
import app.scan2.ScanResult;
import storage.FileStorage;
import app.watermark.ImageCensor;
import cover.CoverAnalytics;
import flow.Job;
import app.execution.JobContext;
import app.support.DbCache;
import app.settings.AppSettings;
import app.repository.FileRepository;
import cache.FileCache;
import app.classifier.ClassificationEngine;
import app.thumbnails.ThumbnailCreator;
import logging.Logger;
import app.folders.Hasher;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

public class FileUpdateJob extends Job<File, Boolean> {
    /**
     * A sortOrder of 2 marks a record as protected. deleteScannedFile never removes it,
     * recreateDeletedNsfwFile acts only on protected selected records, and a same-path match with
     * it goes to handleSameContent.
     */
    private static final int PROTECTED_FILE = 2;

    // Media kinds as returned by StorageUtils.getMediaKind
    private static final int MEDIA_IMAGE = 1;
    private static final int MEDIA_VIDEO = 2;
    private static final int MEDIA_GIF = 3;

    private final Context context;
    private final FileRepository database;
    private final ImageCensor watermarker;
    private final FileStorage fileSystem;
    private final ThumbnailCreator thumbnailCreator;
    private final FileCache fileDeleter;
    private final AlarmTrigger scanner;
    private final ClassificationEngine nsfwDetector;
    private final MoveToSafeGalleryAction moveQueue;
    private final ClassifierModel timer;
    private final MediaStoreHelper mediaScanner;
    private final CoverAnalytics analytics;
    private final AppSettings settings;
    private final Hasher hasher;
    private final WakeLockManager wakeLockManager;
    /**
     * Invalidated after deleteScannedFile removes a record, and after processScannedFile completes
     * without the early return or an exception.
     */
    private final DbCache dbCache;
    private final FileOperations fileOperations;

    public FileUpdateJob(Context context, FileRepository database, ImageCensor watermarker, FileStorage fileSystem,
                         JobContext jobContext, ThumbnailCreator thumbnailCreator, AlarmTrigger scanner,
                         ClassificationEngine nsfwDetector, MoveToSafeGalleryAction moveQueue,
                         ClassifierModel timer, DbCache dbCache, FileCache fileDeleter,
                         MediaStoreHelper mediaScanner, CoverAnalytics analytics,
                         AppSettings settings, Hasher hasher) {
        super(jobContext);
        this.database = database;
        this.watermarker = watermarker;
        this.fileSystem = fileSystem;
        this.context = context;
        this.thumbnailCreator = thumbnailCreator;
        this.scanner = scanner;
        this.nsfwDetector = nsfwDetector;
        this.fileDeleter = fileDeleter;
        this.moveQueue = moveQueue;
        this.timer = timer;
        this.mediaScanner = mediaScanner;
        this.analytics = analytics;
        this.settings = settings;
        this.hasher = hasher;
        // Both helpers are created here rather than injected, one per job instance.
        wakeLockManager = new WakeLockManager();
        this.dbCache = dbCache;
        fileOperations = new FileOperations();
    }

    /**
     * Records a file whose content hash matches no stored record and hands it to classification.
     * The item starts with the current time as creation time, the file's last-modified time, score
     * and ratio 0, and not selected, until processScannedFile classifies it.
     */
    private void addNewFile(File file, String hash) {
        Logger.tag("HandleFileUpdate").info("Adding new scanned file: %s", file.getPath());
        FileItem item = new FileItem(
                file.getPath(), System.currentTimeMillis(), file.lastModified(),
                0f, 0f, false, 100
        );
        // Album stores the content hash, so later files with the same bytes find this record
        // through findFileItemsByAlbum. Note stores the hasher's value for the path, which keys
        // the totals.
        item.setAlbum(hash);
        item.setNote(hasher.hash(file.getAbsolutePath()));
        item.setPosition(fileSystem.getCategory(file.getAbsolutePath()));
        item.setCount(StorageUtils.getMediaKind(file.getAbsolutePath()));
        processScannedFile(item);
    }

    /**
     * Recreates the safe-gallery item of a protected, selected record when no item exists any more
     * for its content hash; otherwise it returns without change. The updated file is copied into
     * safe storage, and the new item takes the record's album, score, ratio and note, so it lines
     * up with the old record.
     */
    private void recreateDeletedNsfwFile(File updatedFile, FileItem existingItem) {
        if (existingItem.isSelected() && existingItem.getSortOrder() == PROTECTED_FILE) {
            MediaItem safeItem = database.findMediaItem(existingItem.getAlbum());
            if (safeItem != null) {
                return;
            }

            Logger.tag("HandleFileUpdate").info("Nsfw file was deleted, recreating (" + existingItem.getAlbum() + ") / " + updatedFile.getPath());

            File safeFile = fileSystem.copyToSafeAuto(updatedFile.getPath());
            File thumb = thumbnailCreator.createThumbnail(safeFile, StorageUtils.getMediaKind(existingItem.getLocation()));
            // A failed thumbnail is only logged; the item is still saved, with a null thumbnail
            // path.
            if (thumb == null) {
                Logger.warn("thumb create failed for file [%s]", updatedFile.getPath());
            }
            String thumbPath = thumb != null ? thumb.getAbsolutePath() : null;
            MediaItem newItem = new MediaItem(
                    safeFile.getName(),
                    updatedFile.getPath(),
                    safeFile.getPath(), thumbPath,
                    System.currentTimeMillis(),
                    existingItem.getAlbum(),
                    existingItem.getScore(),
                    existingItem.getRatio(),
                    false
            );
            newItem.setNote(existingItem.getNote());
            database.saveMediaItem(newItem);
            fileDeleter.remove(newItem.getThumbnail());
        }
    }

    /**
     * Forgets the record stored for exactly this path, unless that record is active or protected;
     * no record means nothing happens. The scan result keyed by the record's note loses one from
     * each total, e.g. 10 processed of 12 becomes 9 of 11. A missing scan result leaves the totals
     * alone, but the cache is still invalidated.
     */
    private void deleteScannedFile(File file) {
        FileItem existingItem = database.findScannedFile(file.getPath());
        if (existingItem != null) {
            if (!existingItem.isActive() && existingItem.getSortOrder() != PROTECTED_FILE) {
                Logger.debug("Deleting scanned file: %s", existingItem.getLocation());
                database.deleteFileItem(existingItem);

                // Decrement totals
                ScanResult scanResult = database.findScanResult(existingItem.getNote()).orElse(null);
                if (scanResult != null) {
                    // Both totals drop by one to undo the increments made when the file was first
                    // recorded; processed first, as the total may not fall below it.
                    scanResult.setProcessedFiles(scanResult.getProcessedFiles() - 1);
                    scanResult.setTotalFiles(scanResult.getTotalFiles() - 1);
                    database.updateScanResult(scanResult);
                }
                dbCache.invalidate();
            } else {
                Logger.debug("Do not delete scanned file: %s", existingItem.getLocation());
            }
        }
    }

    /**
     * New copy of existing file found, not the original
     * Do not create safe copy, update scan result and apply cover if needed
     */
    private void handleNewCopy(File file, FileItem copy1) {
        Logger.tag("HandleFileUpdate").info("New copy of existing file found (" + copy1.getAlbum() + ") / " + file.getPath());
        // The cover is written over the file in place (same source and target path) only when the
        // matched record is selected and the safe gallery is on. A missing file is logged and the
        // record is still added.
        if (copy1.isSelected() && settings.isSafeGalleryEnabled()) {
            try {
                StorageUtils.applyCoverAction(
                        context, watermarker,
                        file.getAbsolutePath(), file.getAbsolutePath(),
                        StorageUtils.getMediaKind(file.getPath()), settings);
                mediaScanner.refreshMediaStore(file.getAbsolutePath());
            } catch (FileNotFoundException e) {
                Logger.exception(e);
            }
        }

        // The new record inherits score, ratio and selected from the matched record and shares its
        // album, so no classification runs for duplicate content. Both totals rise before the
        // save.
        FileItem copy = new FileItem(
                file.getAbsolutePath(),
                System.currentTimeMillis(),
                file.lastModified(),
                copy1.getScore(),
                copy1.getRatio(),
                copy1.isSelected(),
                100
        );
        copy.setAlbum(copy1.getAlbum());
        copy.setNote(hasher.hash(file.getAbsolutePath()));
        copy.setPosition(fileSystem.getCategory(file.getAbsolutePath()));
        copy.setCount(StorageUtils.getMediaKind(file.getAbsolutePath()));
        copy.setEnabled(settings.isSafeGalleryEnabled());
        database.incrementTotalFiles(copy.getNote());
        database.incrementProcessedFiles(copy.getNote());
        database.saveFileItem(copy);
    }

    /**
     * Nsfw file is replaced with a file with same content
     */
    private void handleSameContent(File file, FileItem existingItem) {
        // Only a selected record is re-covered; for an unselected one the file is left as it is.
        if (existingItem.isSelected()) {
            Logger.tag("HandleFileUpdate").info("NSFW file is replaced with SAME file");

            MediaItem safeItem = database.findMediaItem(existingItem.getAlbum());
            int kind = StorageUtils.getMediaKind(file.getPath());
            // True only when the watermark is disabled and the session is premium. For example,
            // watermark disabled without premium gives false, so the censor placeholder or
            // black_video.mp4 is used.
            boolean isInstantlyCovered = settings.isWatermarkDisabled() && AppSession.getInstance().isPremium();
            // Kinds other than MEDIA_IMAGE, MEDIA_VIDEO and MEDIA_GIF match no case: the file is
            // left untouched, but its content is still read back below.
            switch (kind) {
                case MEDIA_IMAGE:
                    if (isInstantlyCovered) {
                        watermarker.saveBlankPlaceholder(file.getPath());
                    } else {
                        watermarker.saveCensorPlaceholder(file.getPath());
                    }
                    break;
                case MEDIA_VIDEO:
                    // Video and GIF files are deleted first and then rewritten from an asset or
                    // through MediaActions; images are overwritten through the watermarker.
                    fileSystem.deleteFile(file.getPath());
                    String assetName = isInstantlyCovered ? "black_video_nowatermark.mp4" : "black_video.mp4";
                    fileOperations.copyAsset(context.getAssets(), assetName, file.getPath());
                    break;
                case MEDIA_GIF:
                    fileSystem.deleteFile(file.getPath());
                    if (isInstantlyCovered) {
                        fileOperations.verifyFile(context, file.getPath());
                    } else {
                        fileOperations.ensureFile(context, file.getPath());
                    }
                    break;
            }

            // The new content is read back and stored on the safe item, if one exists. If the read
            // fails, the scanned record is removed instead.
            try {
                String hash = StorageUtils.readFileContent(file.getPath());
                if (safeItem != null) {
                    safeItem.setArtist(hash);
                    safeItem.setNote(existingItem.getNote());
                    database.saveMediaItem(safeItem);
                }
            } catch (IOException e) {
                Logger.tag("HandleFileUpdate").error(e, "Failed to calc hash");
                deleteScannedFile(file);
            }
        } else {
            Logger.tag("HandleFileUpdate").info("SAFE file is replaced with SAME file: IGNORE");
        }
    }

    /**
     * NSFW file is replaced with a different file
     * All records and artifacts from original file should be removed
     */
    private void replaceWithDifferentFile(File file, FileItem existingItem, String hash) {
        Logger.tag("HandleFileUpdate").info("Existing NSFW file is replaced with DIFFERENT file (" + existingItem.getAlbum() + ") / " + file.getPath());
        // Delete safe copy
        MediaItem mediaItem = database.findMediaItemByPath(file.getPath());
        if (mediaItem != null) {
            fileSystem.moveToTrash(mediaItem);
            database.deleteMediaItem(mediaItem);
        }
        // Delete scanned file
        database.deleteFileItem(existingItem);
        // Add new file
        addNewFile(file, hash);
    }

    /**
     * Picks one reaction for a changed path. The order matters: a missing or unreadable file is
     * forgotten, a safe copy is ignored, and only then are records with the same content
     * consulted.
     */
    private void handleFile(File file) {
        if (!file.exists()) {
            deleteScannedFile(file);
            return;
        }
        String hash;
        // A hashing failure is handled like a vanished file: the record for this path is
        // forgotten.
        try {
            hash = fileSystem.getFileHash(file.getPath());
        } catch (IOException e) {
            Logger.exception(e);
            deleteScannedFile(file);
            return;
        }
        // Is safe copy?
        if (hasSafeCopy(hash)) {
            Logger.tag("HandleFileUpdate").info("Original replaced with safe copy - IGNORING");
            return;
        }

        // Is existing nsfw (copy or deleted original)?
        List<FileItem> copies = database.findFileItemsByAlbum(hash);
        // No record has this content. A record at the same path means the file's content changed,
        // so the old data is replaced; otherwise the file is new.
        if (copies.isEmpty()) {
            Logger.tag("HandleFileUpdate").info("No copies found in db for %s", file.getAbsoluteFile());
            FileItem existingFile = database.findScannedFile(file.getPath());
            if (existingFile != null) {
                replaceWithDifferentFile(file, existingFile, hash);
            } else {
                addNewFile(file, hash);
            }
        } else {
            // Only the first record of the group is passed to recreateDeletedNsfwFile. That call
            // runs before the path check, so even a same-path match can recreate a safe item
            // first.
            Logger.tag("HandleFileUpdate").info("Found %1$d copies in db for %2$s", copies.size(), file.getAbsoluteFile());
            // Try to recreate deleted original file
            recreateDeletedNsfwFile(file, copies.get(0));

            // Check location
            for (FileItem copy3 : copies) {
                // Paths compare case-insensitively, e.g. /A/b.jpg matches /a/B.jpg. Every match
                // returns, so handleNewCopy is reached only when no record of this content has
                // this path. A match that is neither protected nor active does nothing.
                if (copy3.getLocation().equalsIgnoreCase(file.getPath())) {
                    Logger.tag("HandleFileUpdate").info("Found copy with same path for %2$s", copies.size(), file.getAbsoluteFile());
                    if (copy3.getSortOrder() == PROTECTED_FILE) {
                        Logger.tag("HandleFileUpdate").info("Original file was removed by cover (protected) and then created again %s", file.getAbsoluteFile());
                        handleSameContent(file, copy3);
                    } else if (copy3.isActive()) {
                        // File is in instant block mode, reapply cover
                        Logger.tag("HandleFileUpdate").info("Original file was removed by cover (protected by instant block) and then created again %s", file.getAbsoluteFile());
                        try {
                            StorageUtils.applyCoverAction(
                                    context, watermarker,
                                    file.getAbsolutePath(), file.getAbsolutePath(),
                                    StorageUtils.getMediaKind(file.getPath()), settings);
                            mediaScanner.refreshMediaStore(file.getAbsolutePath());
                        } catch (FileNotFoundException e) {
                            Logger.exception(e);
                        }
                    }
                    return;
                }
            }

            // The first record of the group serves as the template for the new copy.
            handleNewCopy(file, copies.get(0));
        }
    }

    private boolean hasSafeCopy(String hash) {
        return database.findSafeCopy(hash) != null;
    }

    /**
     * Emits true whenever handleFile returns, whichever branch ran, so the result reports
     * completion, not outcome. An exception thrown inside reaches the subscriber as an error,
     * since Single.create routes throws to onError.
     */
    private void handleFileInBackground(File file, SingleEmitter<Boolean> emitter) {
        handleFile(file);
        emitter.onSuccess(true);
    }

    /**
     * Runs on an io thread once the move action reports. Only success saves the record and counts
     * it; on false the record is neither saved nor counted.
     */
    private void onMovedToSafeGallery(FileItem scannedFile, Boolean result) {
        if (result) {
            Logger.tag("HandleFileUpdate").info("File moved to safe gallery: %s", scannedFile.getLocation());
            scannedFile.setEnabled(true);
            database.saveFileItem(scannedFile);
            database.incrementTotalFiles(scannedFile.getNote());
            database.incrementProcessedFiles(scannedFile.getNote());
        } else {
            Logger.tag("HandleFileUpdate").info("Failed to move file to safe gallery: %s", scannedFile.getLocation());
        }
    }

    /**
     * Classifies a new record under a wake lock and records it. Every path, including errors,
     * increments both totals once, except a failed move to the safe gallery and a stopped engine.
     */
    private void processScannedFile(FileItem scannedFile) {
        Logger.tag("HandleFileUpdate").debug("Processing file: %s", scannedFile.getLocation());
        // The wake lock is released in finally, so neither an exception nor the early return can
        // keep it held.
        PowerManager.WakeLock wakeLock = wakeLockManager.acquire(context);
        long time = SystemClock.elapsedRealtime();
        try {
            nsfwDetector.init(context);
            // The outcome is read back from scannedFile's own fields (selected, score, ratio)
            // right after this call.
            nsfwDetector.classify(scannedFile, scanner);
            // a stopped engine leaves the file unclassified: it counts in the total only, so the
            // resumed scan classifies and counts it
            if (nsfwDetector.isStopped()) {
                database.incrementTotalFiles(scannedFile.getNote());
                database.saveFileItem(scannedFile);
                return;
            }
            Logger.tag("HandleFileUpdate").debug("Process result: " + scannedFile.isSelected() + " Rate: " + scannedFile.getScore() + "/" + scannedFile.getRatio());
            if (scannedFile.isSelected()) {
                // Move file to safe gallery
                analytics.logNsfwFound(scannedFile.getLocation(), scannedFile.getScore());
                if (settings.isSafeGalleryEnabled()) {
                    moveQueue.setKeepHidden(true);
                    // Saving and the total increments happen asynchronously in
                    // onMovedToSafeGallery, not here, off the main thread where the move reports.
                    moveQueue.execute(scannedFile).observeOn(Schedulers.io()).subscribe(result -> onMovedToSafeGallery(scannedFile, result),
                            e -> Logger.error(e, "Failed to move file to safe gallery: %s", scannedFile.getLocation()));
                } else {
                    database.incrementTotalFiles(scannedFile.getNote());
                    database.incrementProcessedFiles(scannedFile.getNote());
                    database.saveFileItem(scannedFile);
                }
            } else {
                // Update result
                database.incrementTotalFiles(scannedFile.getNote());
                database.incrementProcessedFiles(scannedFile.getNote());
                database.saveFileItem(scannedFile);
            }
            // Reached only when classification finished without the early return; in the move
            // branch it does not wait for the move result.
            dbCache.invalidate();
        } catch (Exception e) {
            Logger.error(e, "Failed to process file: %s", scannedFile.getLocation());
            // On any exception the file is recorded as not flagged, with score 0 and ratio 1, and
            // counted in both totals.
            scannedFile.setScore(0f);
            scannedFile.setRatio(1f);
            scannedFile.setSelected(false);
            database.incrementTotalFiles(scannedFile.getNote());
            database.incrementProcessedFiles(scannedFile.getNote());
            database.saveFileItem(scannedFile);
        } finally {
            wakeLockManager.release(wakeLock);
        }
        // Placed after the try, so the early return for a stopped engine skips it, while the error
        // path still adds its time.
        timer.addProcessingTime(SystemClock.elapsedRealtime() - time);
    }

    @Override
    protected Single<Boolean> createFlow(File param) {
        return createHandleFileTask(param);
    }

    protected Single<Boolean> createHandleFileTask(File param) {
        return Single.create(emitter -> handleFileInBackground(param, emitter));
    }

    /**
     * Public entry that passes the file to the base Job's execute.
     */
    public Single<Boolean> submitFile(File file) {
        return execute(file);
    }

    /**
     * Thin instance wrappers over static helpers; handleSameContent ignores their boolean results.
     * verifyFile calls MediaActions.saveBlankCover for the instantly covered GIF case, and
     * ensureFile calls MediaActions.replaceContent for the other GIF case. copyAsset reports true
     * when StorageUtils.copyAssetToFile returns non-null.
     */
    static class FileOperations {
        boolean copyAsset(AssetManager assets, String sourcePath, String targetPath) {
            return StorageUtils.copyAssetToFile(assets, sourcePath, targetPath) != null;
        }

        boolean ensureFile(Context context, String filePath) {
            return MediaActions.replaceContent(context, filePath);
        }

        boolean verifyFile(Context context, String filePath) {
            return MediaActions.saveBlankCover(context, filePath);
        }
    }
}
