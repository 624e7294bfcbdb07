/*
 * Saves the folder set from the hasher into the repository, then reschedules the periodic file
 * system scan job, emitting true when both finish. A throwable from either step goes to the
 * emitter, and because the folders are saved first, they can already be stored when rescheduling
 * fails.
 */
package app.tasks;

import android.content.Context;

import androidx.annotation.Nullable;

import com.fenrarel.galleryprotector.job.FileSystemScanJob;

import flow.Job;

import app.execution.JobContext;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import app.repository.FileRepository;

import app.folders.Hasher;

public class FileSystemScanTask extends Job<Void, Boolean> {

    private final FileRepository repository;
    private final Hasher folderProvider;
    private final Context context;

    protected FileSystemScanTask(
            JobContext jobContext,
            FileRepository repo,
            Hasher folderHasher,
            Context context) {
        super(jobContext);
        this.repository = repo;
        this.folderProvider = folderHasher;
        this.context = context;
    }

    private void runScan(SingleEmitter<Boolean> emitter) {
        try {
            repository.saveFolders(folderProvider.getFolders());
            // Uses reschedulePeriodic, while CategoryAssignTask calls schedulePeriodic.
            FileSystemScanJob.reschedulePeriodic(context);
            emitter.onSuccess(true);
        } catch (Throwable e) {
            emitter.onError(e);
        }
    }

    @Override
    protected Single<Boolean> createFlow(Void arg) {
        return startScan(arg);
    }

    protected Single<Boolean> startScan(@Nullable Void arg) {
        // Nothing runs until the Single is subscribed.
        return Single.create(this::runScan);
    }
}
