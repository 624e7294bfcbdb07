/*
 * Supplies ThumbnailJob for dependency injection. get() reads a JobContext, FileRepository,
 * ThumbnailCreator and FileCache from the stored providers and passes them to newInstance, so each
 * call returns a new job.
 */
package app.scan;

import app.execution.JobContext;
import javax.inject.Provider;
import app.repository.FileRepository;
import cache.FileCache;
import app.thumbnails.ThumbnailCreator;

public final class ThumbnailJobFactory implements Provider<ThumbnailJob> {
    private final Provider<JobContext> contextProvider;
    private final Provider<FileRepository> repositoryProvider;
    private final Provider<ThumbnailCreator> thumbnailCreatorProvider;
    private final Provider<FileCache> fileUtilsProvider;

    /**
     * The order context, repository, creator, cache follows ThumbnailJob's constructor.
     */
    public ThumbnailJobFactory(Provider<JobContext> provider, Provider<FileRepository> provider2, Provider<ThumbnailCreator> provider3, Provider<FileCache> provider4) {
        this.contextProvider = provider;
        this.repositoryProvider = provider2;
        this.thumbnailCreatorProvider = provider3;
        this.fileUtilsProvider = provider4;
    }

    public static ThumbnailJobFactory create(Provider<JobContext> provider, Provider<FileRepository> provider2, Provider<ThumbnailCreator> provider3, Provider<FileCache> provider4) {
        return new ThumbnailJobFactory(provider, provider2, provider3, provider4);
    }

    /**
     * ThumbnailJob's constructor is protected, so this is the public way to build one outside the
     * package.
     */
    public static ThumbnailJob newInstance(JobContext jobContext, FileRepository fileRepository, ThumbnailCreator thumbnailCreator, FileCache fileCache) {
        return new ThumbnailJob(jobContext, fileRepository, thumbnailCreator, fileCache);
    }

    @Override
    public ThumbnailJob get() {
        // A new job per call, built from fresh provider reads.
        return newInstance((JobContext) this.contextProvider.get(), (FileRepository) this.repositoryProvider.get(), (ThumbnailCreator) this.thumbnailCreatorProvider.get(), (FileCache) this.fileUtilsProvider.get());
    }
}
