/*
 * Supplies ClearCacheJob for dependency injection. get() reads a JobContext and a FileCache from
 * the stored providers and passes them to newInstance, which calls the constructor, so each get()
 * call returns a new job.
 */
package app.scan;

import app.execution.JobContext;
import javax.inject.Provider;
import cache.FileCache;

public final class ClearCacheJobFactory implements Provider<ClearCacheJob> {
    private final Provider<JobContext> jobContextProvider;
    private final Provider<FileCache> cacheProvider;

    public ClearCacheJobFactory(Provider<JobContext> provider, Provider<FileCache> provider2) {
        this.jobContextProvider = provider;
        this.cacheProvider = provider2;
    }

    public static ClearCacheJobFactory create(Provider<JobContext> provider, Provider<FileCache> provider2) {
        return new ClearCacheJobFactory(provider, provider2);
    }

    /**
     * Builds a job straight from its dependencies, without going through providers.
     */
    public static ClearCacheJob newInstance(JobContext jobContext, FileCache fileCache) {
        return new ClearCacheJob(jobContext, fileCache);
    }

    @Override
    public ClearCacheJob get() {
        return newInstance((JobContext) this.jobContextProvider.get(), (FileCache) this.cacheProvider.get());
    }
}
