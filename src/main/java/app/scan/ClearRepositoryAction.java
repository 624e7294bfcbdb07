/*
 * Runs a FileCache clear as a Job. createFlow ignores its Void argument and returns a Single that,
 * on each subscription, calls clear() and then succeeds with true.
 */
package app.scan;

import flow.Job;
import app.execution.JobContext;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import cache.FileCache;

public class ClearRepositoryAction extends Job<Void, Boolean> {
    private final FileCache cleaner;

    public ClearRepositoryAction(JobContext appConfig, FileCache cleaner) {
        super(appConfig);
        this.cleaner = cleaner;
    }

    private void clean(SingleEmitter emitter) {
        cleaner.clear();
        // Reached only if clear() returned; an exception thrown from clear() is turned into an
        // error signal by Single.create.
        emitter.onSuccess(true);
    }

    @Override
    protected Single<Boolean> createFlow(Void scheduler) {
        Void voidScheduler = (Void) scheduler;
        return createObservable(voidScheduler);
    }

    protected Single createObservable(Void aVoid) {
        return Single.create(this::clean);
    }
}
