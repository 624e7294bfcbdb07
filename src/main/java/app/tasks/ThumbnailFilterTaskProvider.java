package app.tasks;

import app.storage.FileCache;

import app.execution.JobContext;

import h5.a_2;

import app.repository.FileRepository;

import app.thumbnails.ThumbnailCreator;

/**
 * Builds a new ThumbnailFilterTask from four providers on every get().
 */
public final class ThumbnailFilterTaskProvider implements a_2<ThumbnailFilterTask> {

    private final a_2<JobContext> schedulerProvider;
    private final a_2<FileCache> fileStoreProvider;
    private final a_2<ThumbnailCreator> fileCopierProvider;
    private final a_2<FileRepository> repositoryProvider;

    public ThumbnailFilterTaskProvider(
            a_2<JobContext> schedulerProvider,
            a_2<FileCache> fileStoreProvider,
            a_2<ThumbnailCreator> fileCopierProvider,
            a_2<FileRepository> repositoryProvider) {
        this.schedulerProvider = schedulerProvider;
        this.fileStoreProvider = fileStoreProvider;
        this.fileCopierProvider = fileCopierProvider;
        this.repositoryProvider = repositoryProvider;
    }

    /**
     * Static factory equivalent to the constructor.
     */
    public static ThumbnailFilterTaskProvider of(
            a_2<JobContext> schedulerProvider,
            a_2<FileCache> fileStoreProvider,
            a_2<ThumbnailCreator> fileCopierProvider,
            a_2<FileRepository> repositoryProvider) {
        return new ThumbnailFilterTaskProvider(
                schedulerProvider,
                fileStoreProvider,
                fileCopierProvider,
                repositoryProvider);
    }

    /**
     * Takes the resolved dependencies, not providers, despite the parameter names.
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
        // The argument order must match the ThumbnailFilterTask constructor: job context, file
        // store, copier, repository.
        return createTask(
                schedulerProvider.get(),
                fileStoreProvider.get(),
                fileCopierProvider.get(),
                repositoryProvider.get());
    }
}
