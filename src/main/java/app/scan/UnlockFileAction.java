/*
 * Job that unlocks a vault item's file through FileCache when FileStorage reports its header as
 * zeroed, and always succeeds with true. For a FileItem it first looks up the album's MediaItem,
 * uses that thumbnail path instead of the item's own, and writes it into the FileItem's display
 * name, so the caller's object is changed. checkUnlocked is the public entry and starts it through
 * the inherited execute.
 */
package app.scan;

import flow.Job;
import app.execution.JobContext;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import app.scan2.FileItem;
import app.scan2.ItemInfo;
import app.scan2.MediaItem;
import app.repository.FileRepository;
import storage.FileStorage;
import cache.FileCache;
import logging.Logger;

import java.io.IOException;

public class UnlockFileAction extends Job {
    private FileRepository repository;
    private FileStorage lockRegistry;
    private FileCache fileLocker;

    public UnlockFileAction(FileRepository repository,
                            JobContext appConfig,
                            FileStorage lockRegistry,
                            FileCache fileLocker) {
        super(appConfig.getWorkScheduler(), appConfig.getResultScheduler());
        this.repository = repository;
        this.lockRegistry = lockRegistry;
        this.fileLocker = fileLocker;
    }

    private void unlockFile(ItemInfo itemInfo, SingleEmitter emitter) throws IOException {
        String thumbnailPath = itemInfo.getThumbnail();
        if (itemInfo instanceof FileItem) {
            MediaItem mediaItem = repository.findMediaItem(itemInfo.getAlbum());
            if (mediaItem != null) {
                thumbnailPath = mediaItem.getThumbnail();
                ((FileItem) itemInfo).setDisplayName(thumbnailPath);
            }
        }

        // A zeroed header is the state LockFileAction treats as locked; any other header is left
        // alone.
        boolean headerEmpty = lockRegistry.isHeaderZeroed(thumbnailPath);
        if (headerEmpty) {
            // Times only the unlock call, in milliseconds, for the debug log.
            long startTime = System.currentTimeMillis();
            fileLocker.unlock(thumbnailPath);
            long endTime = System.currentTimeMillis();
            Logger.tag("UnlockFile").debug("Unlocked file: " + thumbnailPath + " in " + (endTime - startTime) + "ms");
        } else {
            Logger.tag("UnlockFile").debug("File already unlocked: %s", thumbnailPath);
        }
        // True in both branches; an IOException from unlock() reaches the subscriber as an error.
        emitter.onSuccess(true);
    }

    @Override
    protected Single createFlow(Object scheduler) {
        ItemInfo itemInfo = (ItemInfo) scheduler;
        return createObservable(itemInfo);
    }

    protected Single createObservable(ItemInfo itemInfo) {
        return Single.create(emitter -> unlockFile(itemInfo, emitter));
    }

    /**
     * Unlocks the item's file for viewing; the viewer's pages call it before they load a vault item.
     */
    public Single<Boolean> checkUnlocked(ItemInfo itemInfo) {
        return execute(itemInfo);
    }
}
