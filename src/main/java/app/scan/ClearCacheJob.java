/*
 * Clears the whole file cache as a job: the Single calls cache.clear() once it is subscribed and
 * then emits true. The Void parameter is unused.
 */
package app.scan;

import flow.Job;
import app.execution.JobContext;
import cache.FileCache;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;

public class ClearCacheJob extends Job<Void, Boolean> {
    private final FileCache cache;

    public ClearCacheJob(JobContext context, FileCache cache) {
        super(context);
        this.cache = cache;
    }

    private void clearCache(SingleEmitter<Boolean> e) {
        cache.clear();
        e.onSuccess(true);
    }

    @Override
    protected Single<Boolean> createFlow(Void param) {
        return buildClearTask(param);
    }

    /**
     * Nothing runs until subscription, and an exception thrown by clear() reaches the subscriber
     * as an error instead of true.
     */
    protected Single<Boolean> buildClearTask(Void param) {
        return Single.create(emitter -> clearCache(emitter));
    }
}
