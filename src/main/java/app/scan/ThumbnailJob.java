/*
 * Rebuilds thumbnails for every media item the repository returns. Items go through
 * createThumbnail one after another, and the flow emits true once all have been handled. A failure
 * for one item is logged and does not stop the rest.
 */
package app.scan;

import app.media.StorageUtils;
import app.scan2.MediaItem;
import flow.Job;
import app.execution.JobContext;
import app.repository.FileRepository;
import cache.FileCache;
import app.thumbnails.ThumbnailCreator;
import logging.Logger;

import io.reactivex.Single;
import io.reactivex.Observable;

import java.io.File;

public class ThumbnailJob extends Job<Void, Boolean> {
    private final FileRepository repository;
    private final ThumbnailCreator thumbnailCreator;
    private final FileCache fileUtils;

    protected ThumbnailJob(JobContext jobContext, FileRepository repository, ThumbnailCreator thumbnailCreator, FileCache fileUtils) {
        super(jobContext);
        this.repository = repository;
        this.thumbnailCreator = thumbnailCreator;
        this.fileUtils = fileUtils;
    }

    /**
     * The item's current thumbnail path serves both as the source file for the creator and as the
     * entry added to and removed from the FileCache. The media kind comes from the item's path.
     */
    private Boolean createThumbnail(MediaItem item) {
        try {
            fileUtils.add(item.getThumbnail());
            File tempFile = new File(item.getThumbnail());
            File file = thumbnailCreator.createThumbnail(tempFile, StorageUtils.getMediaKind(item.getPath()));
            if (file != null) {
                // The created file's absolute path is stored as the thumbnail path and saved. If the
                // creator returns null, nothing is saved.
                item.setThumbnailPath(file.getAbsolutePath());
                repository.saveMediaItem(item);
            }
            fileUtils.remove(item.getThumbnail());
        } catch (Throwable e) {
            Logger.error(e, "Failed to create thumbnail for: %s", item.getThumbnail());
        }
        // Always true, so the job's result reports completion, not success.
        return true;
    }

    @Override
    protected Single<Boolean> createFlow(Void param) {
        return buildThumbnailTask(param);
    }

    protected Single<Boolean> buildThumbnailTask(Void param) {
        // all() over values that are always true emits true. An empty list also yields true, while
        // an error from getMediaItems reaches the subscriber as an error.
        return repository.getMediaItems()
                .flatMapObservable(list -> Observable.fromIterable(list))
                .map(this::createThumbnail)
                .all(b -> b);
    }
}
