/*
 * Refreshes the derived fields of every stored file item. For each file it recomputes position
 * from the file cache's category for its location and count from its media kind, then saves it.
 * Unlike CategoryAssignTask, it leaves notes, sort orders and scan results untouched. The work
 * runs when the Single is subscribed.
 */
package app.tasks;

import androidx.annotation.Nullable;

import flow.Job;

import app.execution.JobContext;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import java.util.Collections;
import java.util.List;

import app.media.StorageUtils;
import app.scan2.FileItem;
import app.storage.FileCache;

import app.repository.FileRepository;

public class CategoryUpdateTask extends Job<Void, Boolean> {

    private final FileRepository repository;
    private final FileCache fileStore;

    protected CategoryUpdateTask(
            JobContext jobContext,
            FileRepository repo,
            FileCache fileStore) {
        super(jobContext);
        this.repository = repo;
        this.fileStore = fileStore;
    }

    private void updateCategories(SingleEmitter<Boolean> emitter) {
        try {
            // A failed read becomes an empty list, so nothing is saved and true is still emitted.
            // An exception while saving a single file stops the loop, leaving earlier files
            // updated.
            List<FileItem> files = repository.getAllFileItems().onErrorReturnItem(Collections.emptyList()).blockingGet();
            for (FileItem file : files) {
                file.setPosition(fileStore.getCategory(file.getLocation()));
                file.setCount(StorageUtils.getMediaKindOfItem(file));
                repository.saveFileItem(file);
            }

            emitter.onSuccess(true);
        } catch (Throwable e) {
            emitter.onError(e);
        }
    }

    @Override
    protected Single<Boolean> createFlow(Void arg) {
        return startUpdate(arg);
    }

    protected Single<Boolean> startUpdate(@Nullable Void arg) {
        return Single.create(this::updateCategories);
    }
}
