/*
 * Restores protected media items back to their source locations. restoreFiles walks the given
 * MediaItems; for each one whose thumbnail file exists it unlocks the thumbnail and restores every
 * FileItem recorded for the item's album through restoreFile, or the item's own path when there
 * are none, updating the repository and media store. A fully restored item has its thumbnail file
 * and records deleted, while any failure keeps the item with its count reset and its thumbnail
 * locked. With keepOriginal, media observers are unregistered for the whole loop and each source
 * folder's watcher is paused around its own restore.
 */
package app.scan;

import java.io.File;
import java.io.IOException;
import java.util.List;

import app.scan2.FileItem;
import app.scan2.MediaItem;
import app.repository.FileRepository;
import storage.FileStorage;
import cache.FileCache;
import app.observer.FolderWatcher;
import logging.Logger;
import app.media.MediaStoreHelper;

public class FileRestorer {
    private final FileRepository repository;
    private final FileStorage storage;
    private final MediaStoreHelper scanner;
    private final FileCache notifier;
    private final FolderWatcher restoreTracker;

    public FileRestorer(FileRepository repository, FileStorage storage, MediaStoreHelper scanner, FileCache notifier, FolderWatcher restoreTracker) {
        this.repository = repository;
        this.storage = storage;
        this.scanner = scanner;
        this.notifier = notifier;
        this.restoreTracker = restoreTracker;
    }

    /**
     * Deletes whatever is at sourcePath first, then tries the storage strategies in order and
     * returns the first non-null file, or null when all fail. Copy mode tries exportCopy then
     * restoreCopy; otherwise exportFile, then exportCopy, then restoreFile.
     */
    private File restoreFile(String displayName, String sourcePath, long lastModified, boolean retainOriginal, boolean copyOnly) {
        if (retainOriginal) {
            restoreTracker.stopWatching(new File(sourcePath).getParent());
        }

        // A failed delete is only logged, so the restore attempts still run.
        try {
            storage.deleteFile(sourcePath);
        } catch (Throwable throwable) {
            Logger.error(throwable, "Failed to delete original file before restore");
        }

        File restoredFile;
        if (copyOnly) {
            try {
                restoredFile = storage.exportCopy(displayName, sourcePath, lastModified);
                if (restoredFile == null) {
                    restoredFile = storage.restoreCopy(displayName, sourcePath, lastModified);
                }
            } catch (IOException exception) {
                Logger.tag("FileRestoreService").error(exception, "Failed to restore file: %s", sourcePath);
                restoredFile = null;
            }
        } else {
            restoredFile = storage.exportFile(displayName, sourcePath, lastModified);
            if (restoredFile == null) {
                try {
                    restoredFile = storage.exportCopy(displayName, sourcePath, lastModified);
                    if (restoredFile == null) {
                        restoredFile = storage.restoreFile(displayName, sourcePath, lastModified);
                    }
                } catch (IOException exception) {
                    Logger.tag("FileRestoreService").error(exception, "Failed to restore file: %s", sourcePath);
                }
            }
        }

        // Restarted for the same parent folder that was stopped at the start, after all restore
        // attempts have finished.
        if (retainOriginal) {
            restoreTracker.restartWatching(new File(sourcePath).getParent());
        }
        return restoredFile;
    }

    private void markRestoreFailed(MediaItem item) {
        // A failed restore keeps the item, stored with count 0 and its thumbnail locked again.
        item.setCount(0);
        repository.saveMediaItem(item);
        notifier.lock(item.getThumbnail());
    }

    public void restoreFiles(List<MediaItem> items, boolean keepOriginal) {
        if (keepOriginal) {
            restoreTracker.unregisterMedia();
        }

        for (MediaItem item : items) {
            try {
                String thumbnailPath = item.getThumbnail();
                // Stays true when the thumbnail file is missing, so such an item skips restoring
                // and goes straight to deletion.
                boolean restoreSucceeded = true;

                if (new File(thumbnailPath).exists()) {
                    notifier.unlock(thumbnailPath);
                    List<FileItem> originalFiles = repository.findFileItemsByAlbum(item.getAlbum());

                    if (!originalFiles.isEmpty()) {
                        for (int index = 0; index < originalFiles.size(); index++) {
                            FileItem fileItem = originalFiles.get(index);
                            // Every file but the last is restored with copyOnly true; with three
                            // files, indices 0 and 1 get true and index 2 gets false.
                            boolean asCopy = index < originalFiles.size() - 1;
                            File restoredFile = restoreFile(item.getTitle(), fileItem.getLocation(), fileItem.getDateModified(), keepOriginal, asCopy);

                            // A null result fails the whole item, but the loop continues, so the
                            // album's other files are still updated.
                            if (restoredFile != null) {
                                fileItem.setPath(restoredFile.getAbsolutePath());
                                fileItem.setSelected(false);
                                fileItem.setEnabled(false);
                                repository.saveFileItem(fileItem);
                                scanner.refreshMediaStore(fileItem.getLocation());
                            } else {
                                restoreSucceeded = false;
                            }
                        }
                    } else {
                        // No FileItems exist for the album, so the item's own path is restored
                        // with copyOnly false and the current time as modification time, and a new
                        // FileItem is saved for the result.
                        File restoredFile = restoreFile(item.getTitle(), item.getPath(), System.currentTimeMillis(), keepOriginal, false);
                        if (restoredFile != null) {
                            FileItem newFileItem = new FileItem(restoredFile.getAbsolutePath(), System.currentTimeMillis(), restoredFile.lastModified(), Float.valueOf(0.0F), Float.valueOf(1.0F), false, 1);
                            repository.saveFileItem(newFileItem);
                            scanner.refreshMediaStore(newFileItem.getLocation());
                        } else {
                            restoreSucceeded = false;
                        }
                    }
                }

                // Deletion happens only when every restore for the item succeeded: the thumbnail
                // file first, then records by thumbnail path, then the MediaItem.
                if (restoreSucceeded) {
                    storage.deleteFile(thumbnailPath);
                    repository.deleteByThumbnailPath(thumbnailPath);
                    repository.deleteMediaItem(item);
                } else {
                    markRestoreFailed(item);
                }
            } catch (Throwable throwable) {
                markRestoreFailed(item);
            }
        }

        // Pairs with the unregister call made before the loop.
        if (keepOriginal) {
            restoreTracker.registerMediaObservers();
        }
    }
}
