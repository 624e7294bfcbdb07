package app.tasks;

import androidx.annotation.Nullable;

import I4.j_2;
import I4.q_2;

import app.media.FileUtils;
import app.media.StorageUtils;
import app.scan2.MediaItem;
import app.storage.FileCache;

import flow.Job;

import app.execution.JobContext;

import java.io.File;

import app.repository.FileRepository;

import app.thumbnails.ThumbnailCreator;

/**
 * Regenerates thumbnails for stored media items whose thumbnail path passes isNotThumbnail, and
 * updates their recorded paths.
 */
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

    /**
     * Passes the per-item Boolean through unchanged as the predicate.
     */
    private static boolean identity(Boolean v) {
        return v;
    }

    /**
     * The mime type field holds a thumbnail path; the second test compares it against the "thumb_"
     * prefix.
     */
    private static boolean isNotThumbnail(MediaItem item) {
        return FileUtils.isSupportedMime(item.getMimeType()) || !new File(item.getMimeType()).getName().startsWith("thumb_");
    }

    /**
     * Always returns true, whether or not any file actually changed.
     */
    private Boolean moveFile(MediaItem item) {
        String origThumbPath = item.getMimeType();
        File storedThumb = new File(item.getThumbnail());

        File newThumb = fileCopier.createThumbnail(storedThumb, StorageUtils.getMediaKind(item.getPath()));
        // The new path is saved before the old thumbnail file is deleted.
        repository.setFilePath(item, newThumb.getAbsolutePath());
        fileStore.deleteFile(origThumbPath);
        return true;
    }

    @Override
    protected q_2<Boolean> createFlow(Void arg) {
        return runFilter(arg);
    }

    protected q_2<Boolean> runFilter(@Nullable Void arg) {
        return repository.observeAll()
                .m(j_2::I)
                .y(ThumbnailFilterTask::isNotThumbnail)
                .K(this::moveFile)
                .c(ThumbnailFilterTask::identity);
    }
}
