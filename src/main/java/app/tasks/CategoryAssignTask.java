/*
 * Rebuilds category data for every stored file item. It clears the repository, loads the scan
 * results, and seeds them from the hasher's folders when none exist. It then matches each file's
 * location to a scan result by path prefix and writes the category name, sort order, position and
 * media kind back to the file. Afterwards every scan result is persisted as complete at depth 4,
 * repository changes are applied and the periodic scan job is scheduled. All work runs when the
 * returned Single is subscribed, and any throwable goes to the emitter.
 */
package app.tasks;

import android.content.Context;

import androidx.annotation.Nullable;

import com.fenrarel.galleryprotector.job.FileSystemScanJob;

import flow.Job;

import app.execution.JobContext;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import app.media.StorageUtils;
import app.scan2.FileItem;
import app.scan2.MediaItem;
import app.scan2.ScanResult;
import app.storage.FileCache;

import app.repository.FileRepository;

import app.folders.Hasher;

public class CategoryAssignTask extends Job<Void, Boolean> {

    private final FileRepository repository;
    private final FileCache fileStore;
    private final Hasher folderProvider;
    private final Context context;

    protected CategoryAssignTask(
            JobContext jobContext,
            FileRepository repo,
            FileCache fileStore,
            Hasher folderHasher,
            Context context) {
        super(jobContext);
        this.repository = repo;
        this.fileStore = fileStore;
        this.folderProvider = folderHasher;
        this.context = context;
    }

    @Nullable
    private ScanResult findCategory(List<ScanResult> categories, String path) {
        for (ScanResult cat : categories) {
            for (String root : cat.getFiles()) {
                if (path.equals(root) || path.startsWith(root.endsWith("/") ? root : root + "/")) {
                    return cat;
                }
            }
        }
        return null;
    }

    private void assignCategories(SingleEmitter<Boolean> emitter) {
        try {
            repository.clearAll();
            Thread.sleep(1000);

            List<ScanResult> categories = repository.getScanResults();
            // No scan results yet means the folders are saved first and the list is read again.
            if (categories.size() == 0) {
                Set<String> folders = folderProvider.getFolders();
                repository.saveFolders(folders);
                categories = repository.getScanResults();
            }

            // A failed read becomes an empty list, so no file is touched, but the results are
            // still marked complete and true is emitted.
            List<FileItem> files = repository.getAllFileItems().onErrorReturnItem(Collections.emptyList()).blockingGet();
            for (FileItem file : files) {
                ScanResult cat = findCategory(categories, file.getLocation());

                String catName;
                if (cat != null) {
                    catName = cat.getRoot();
                    // Counters change only on the in-memory result and are saved by the loop
                    // below. A result matched by three files ends with both counts three above
                    // what was read.
                    cat.setTotalFiles(cat.getTotalFiles() + 1);
                    cat.setProcessedFiles(cat.getProcessedFiles() + 1);
                } else {
                    catName = "COVER_CATEGORY_OTHER";
                }

                // Sort order 2 goes only to selected files whose album resolves to a media item,
                // which also takes the category name as its note. Every other file gets 3.
                if (file.isSelected()) {
                    MediaItem item = repository.findMediaItem(file.getAlbum());
                    if (item != null) {
                        item.setNote(catName);
                        repository.saveMediaItem(item);

                        file.setSortOrder(2);
                    } else {
                        file.setSortOrder(3);
                    }
                } else {
                    // All other files
                    file.setSortOrder(3);
                }

                file.setNote(catName);
                file.setPosition(fileStore.getCategory(file.getLocation()));
                file.setCount(StorageUtils.getMediaKindOfItem(file));
                repository.saveFileItem(file);
            }

            for (ScanResult cat : categories) {
                cat.setDepth(4);
                cat.setComplete(true);
                repository.updateScanResult(cat);
            }

            repository.applyChanges();
            // Scheduling comes after applyChanges, so a failure in any earlier step leaves the job
            // unscheduled.
            FileSystemScanJob.schedulePeriodic(context);

            emitter.onSuccess(true);
        } catch (Throwable e) {
            emitter.onError(e);
        }
    }

    @Override
    protected Single<Boolean> createFlow(Void arg) {
        return startAssign(arg);
    }

    protected Single<Boolean> startAssign(@Nullable Void arg) {
        return Single.create(this::assignCategories);
    }
}
