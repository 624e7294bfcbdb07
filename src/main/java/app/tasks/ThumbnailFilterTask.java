/*
 * Regenerates thumbnails for stored media items whose thumbnail path fails the thumbnail test. The
 * repository's items are streamed one by one; each item kept by isNotThumbnail gets a new
 * thumbnail from its stored file, has the new path saved through the repository, and has its old
 * thumbnail deleted.
 */
package app.tasks;

import androidx.annotation.Nullable;

import io.reactivex.Observable;
import io.reactivex.Single;

import app.media.FileUtils;
import app.media.StorageUtils;
import app.scan2.MediaItem;
import app.storage.FileCache;

import flow.Job;

import app.execution.JobContext;

import java.io.File;

import app.repository.FileRepository;

import app.thumbnails.ThumbnailCreator;

public class ThumbnailFilterTask extends Job<Void, Boolean> {

    private final FileCache fileStore;
    private final ThumbnailCreator fileCopier;
    private final FileRepository repository;

    ThumbnailFilterTask(
            JobContext schedulerProvider,
            FileCache fileStore,
            ThumbnailCreator fileCopier,
            FileRepository repository) {
        super(schedulerProvider);
        this.fileStore = fileStore;
        this.fileCopier = fileCopier;
        this.repository = repository;
    }

    private static boolean identity(Boolean v) {
        return v;
    }

    /**
     * The second test compares the thumbnail path against the "thumb_" prefix.
     */
    private static boolean isNotThumbnail(MediaItem item) {
        // The name test alone makes /x/1.jpg pass, while /x/thumb_1.jpg passes only if the mime
        // test does.
        return FileUtils.isSupportedMime(item.getThumbnailPath()) || !new File(item.getThumbnailPath()).getName().startsWith("thumb_");
    }

    /**
     * The old path is read before setFilePath runs, so the previous thumbnail can still be deleted
     * afterwards.
     */
    private Boolean moveFile(MediaItem item) {
        String origThumbPath = item.getThumbnailPath();
        File storedThumb = new File(item.getThumbnail());

        File newThumb = fileCopier.createThumbnail(storedThumb, StorageUtils.getMediaKind(item.getPath()));
        repository.setFilePath(item, newThumb.getAbsolutePath());
        fileStore.deleteFile(origThumbPath);
        return true;
    }

    @Override
    protected Single<Boolean> createFlow(Void arg) {
        return runFilter(arg);
    }

    protected Single<Boolean> runFilter(@Nullable Void arg) {
        // Because moveFile only returns true, all() yields true unless an error occurs, and it
        // also yields true when no item is kept or the list is empty.
        return repository.getMediaItems()
                .flatMapObservable(Observable::fromIterable)
                .filter(ThumbnailFilterTask::isNotThumbnail)
                .map(this::moveFile)
                .all(ThumbnailFilterTask::identity);
    }
}
