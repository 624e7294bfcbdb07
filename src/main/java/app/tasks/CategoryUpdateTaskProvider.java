package app.tasks;

import app.execution.JobContext;

import h5.a_2;

import app.repository.FileRepository;

import app.storage.FileCache;

/**
 * Builds a new CategoryUpdateTask from three providers on every get().
 */
public final class CategoryUpdateTaskProvider implements a_2<CategoryUpdateTask> {

    private final a_2<JobContext> schedulerProvider;
    private final a_2<FileRepository> repositoryProvider;
    private final a_2<FileCache> fileStoreProvider;

    public CategoryUpdateTaskProvider(
            a_2<JobContext> schedulerProvider,
            a_2<FileRepository> repositoryProvider,
            a_2<FileCache> fileStoreProvider) {
        this.schedulerProvider = schedulerProvider;
        this.repositoryProvider = repositoryProvider;
        this.fileStoreProvider = fileStoreProvider;
    }

    /**
     * Static factory equivalent to the constructor.
     */
    public static CategoryUpdateTaskProvider of(
            a_2<JobContext> schedulerProvider,
            a_2<FileRepository> repositoryProvider,
            a_2<FileCache> fileStoreProvider) {
        return new CategoryUpdateTaskProvider(
                schedulerProvider,
                repositoryProvider,
                fileStoreProvider);
    }

    /**
     * Takes the resolved dependencies, not providers, despite the parameter names.
     */
    public static CategoryUpdateTask createTask(
            JobContext schedulerProvider,
            FileRepository repositoryProvider,
            FileCache fileStoreProvider) {
        return new CategoryUpdateTask(
                schedulerProvider,
                repositoryProvider,
                fileStoreProvider);
    }

    @Override
    public CategoryUpdateTask get() {
        // The argument order must match the task constructor: job context, repository, file store.
        return createTask(
                schedulerProvider.get(),
                repositoryProvider.get(),
                fileStoreProvider.get());
    }
}
