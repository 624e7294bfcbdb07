package app.scan;

import flow.Job;
import app.execution.JobContext;
import cache.FileCache;
import app.reactive.PagedSource;
import app.reactive.ResultEmitter;

/**
 * Clears the whole file cache and then reports success. It ignores its input and emits a single
 * true.
 */
public class ClearCacheJob extends Job<Void, Boolean> {
    private final FileCache cache;

    public ClearCacheJob(JobContext context, FileCache cache) {
        super(context);
        this.cache = cache;
    }

    /**
     * Emits true only once clear() has returned, so if clear() throws, no success is reported.
     */
    private void clearCache(ResultEmitter<Boolean> e) {
        cache.clear();
        e.onSuccess(true);
    }

    @Override
    protected PagedSource<Boolean> createFlow(Void param) {
        return buildClearTask(param);
    }

    protected PagedSource<Boolean> buildClearTask(Void param) {
        return PagedSource.create(emitter -> clearCache(emitter));
    }
}
