/*
 * Builds CategoryUpdateTask instances from three injected providers. Each get() call resolves the
 * job context, repository and file cache and passes them to the task's protected constructor
 * through createTask.
 */
package app.tasks;

import app.execution.JobContext;

import javax.inject.Provider;

import app.repository.FileRepository;

import app.storage.FileCache;

/**
 * Reachable as both a javax.inject Provider and through the static helpers below.
 */
public final class CategoryUpdateTaskProvider implements Provider<CategoryUpdateTask> {

    private final Provider<JobContext> schedulerProvider;
    private final Provider<FileRepository> repositoryProvider;
    private final Provider<FileCache> fileStoreProvider;

    public CategoryUpdateTaskProvider(
            Provider<JobContext> schedulerProvider,
            Provider<FileRepository> repositoryProvider,
            Provider<FileCache> fileStoreProvider) {
        this.schedulerProvider = schedulerProvider;
        this.repositoryProvider = repositoryProvider;
        this.fileStoreProvider = fileStoreProvider;
    }

    /**
     * Static factory equivalent to the constructor, with the same argument order.
     */
    public static CategoryUpdateTaskProvider of(
            Provider<JobContext> schedulerProvider,
            Provider<FileRepository> repositoryProvider,
            Provider<FileCache> fileStoreProvider) {
        return new CategoryUpdateTaskProvider(
                schedulerProvider,
                repositoryProvider,
                fileStoreProvider);
    }

    /**
     * Builds a task from already resolved values, usable without providers.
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
        return createTask(
                schedulerProvider.get(),
                repositoryProvider.get(),
                fileStoreProvider.get());
    }
}
