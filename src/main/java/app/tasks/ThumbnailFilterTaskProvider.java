/*
 * Builds ThumbnailFilterTask instances from four injected providers: job context, file cache,
 * thumbnail creator and repository. Each get() call resolves them and passes them to the task's
 * package-private constructor through createTask, returning a new task every time.
 */
package app.tasks;

import app.storage.FileCache;

import app.execution.JobContext;

import javax.inject.Provider;

import app.repository.FileRepository;

import app.thumbnails.ThumbnailCreator;

public final class ThumbnailFilterTaskProvider implements Provider<ThumbnailFilterTask> {

    private final Provider<JobContext> schedulerProvider;
    private final Provider<FileCache> fileStoreProvider;
    private final Provider<ThumbnailCreator> fileCopierProvider;
    private final Provider<FileRepository> repositoryProvider;

    /**
     * Only stores the providers. Resolution is deferred to get().
     */
    public ThumbnailFilterTaskProvider(
            Provider<JobContext> schedulerProvider,
            Provider<FileCache> fileStoreProvider,
            Provider<ThumbnailCreator> fileCopierProvider,
            Provider<FileRepository> repositoryProvider) {
        this.schedulerProvider = schedulerProvider;
        this.fileStoreProvider = fileStoreProvider;
        this.fileCopierProvider = fileCopierProvider;
        this.repositoryProvider = repositoryProvider;
    }

    /**
     * Static factory equivalent to the constructor, with identical argument order.
     */
    public static ThumbnailFilterTaskProvider of(
            Provider<JobContext> schedulerProvider,
            Provider<FileCache> fileStoreProvider,
            Provider<ThumbnailCreator> fileCopierProvider,
            Provider<FileRepository> repositoryProvider) {
        return new ThumbnailFilterTaskProvider(
                schedulerProvider,
                fileStoreProvider,
                fileCopierProvider,
                repositoryProvider);
    }

    /**
     * Argument order is job context, file cache, thumbnail creator, repository, as the task
     * constructor expects.
     */
    public static ThumbnailFilterTask createTask(
            JobContext schedulerProvider,
            FileCache fileStoreProvider,
            ThumbnailCreator fileCopierProvider,
            FileRepository repositoryProvider) {
        return new ThumbnailFilterTask(
                schedulerProvider,
                fileStoreProvider,
                fileCopierProvider,
                repositoryProvider);
    }

    @Override
    public ThumbnailFilterTask get() {
        return createTask(
                schedulerProvider.get(),
                fileStoreProvider.get(),
                fileCopierProvider.get(),
                repositoryProvider.get());
    }
}
