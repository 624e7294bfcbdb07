/*
 * Builds CategoryAssignTask instances from five injected providers. It pulls a fresh value from
 * each provider on every get() call and hands them to the task's protected constructor, which this
 * class can reach because it shares the package.
 */
package app.tasks;

import android.content.Context;

import app.storage.FileCache;

import app.execution.JobContext;

import javax.inject.Provider;

import app.repository.FileRepository;

import app.folders.Hasher;

public final class CategoryAssignTaskProvider implements Provider<CategoryAssignTask> {

    /**
     * Each provider is queried lazily, only inside get(), so nothing is resolved when this factory
     * is constructed.
     */
    private final Provider<JobContext> schedulerProvider;
    private final Provider<FileRepository> repositoryProvider;
    private final Provider<FileCache> fileStoreProvider;
    private final Provider<Hasher> folderProviderProvider;
    private final Provider<Context> contextProvider;

    public CategoryAssignTaskProvider(
            Provider<JobContext> schedulerProvider,
            Provider<FileRepository> repositoryProvider,
            Provider<FileCache> fileStoreProvider,
            Provider<Hasher> folderProviderProvider,
            Provider<Context> contextProvider) {
        this.schedulerProvider = schedulerProvider;
        this.repositoryProvider = repositoryProvider;
        this.fileStoreProvider = fileStoreProvider;
        this.folderProviderProvider = folderProviderProvider;
        this.contextProvider = contextProvider;
    }

    /**
     * Static factory equivalent to the constructor, taking the providers in the same order.
     */
    public static CategoryAssignTaskProvider of(
            Provider<JobContext> schedulerProvider,
            Provider<FileRepository> repositoryProvider,
            Provider<FileCache> fileStoreProvider,
            Provider<Hasher> folderProviderProvider,
            Provider<Context> contextProvider) {
        return new CategoryAssignTaskProvider(
                schedulerProvider,
                repositoryProvider,
                fileStoreProvider,
                folderProviderProvider,
                contextProvider);
    }

    /**
     * Builds a task directly from resolved values without any providers. The argument order is job
     * context, repository, file cache, hasher, context, matching the task constructor.
     */
    public static CategoryAssignTask createTask(
            JobContext schedulerProvider,
            FileRepository repositoryProvider,
            FileCache fileStoreProvider,
            Hasher folderHasherProvider,
            Context contextProvider) {
        return new CategoryAssignTask(
                schedulerProvider,
                repositoryProvider,
                fileStoreProvider,
                folderHasherProvider,
                contextProvider);
    }

    @Override
    public CategoryAssignTask get() {
        return createTask(
                schedulerProvider.get(),
                repositoryProvider.get(),
                fileStoreProvider.get(),
                folderProviderProvider.get(),
                contextProvider.get());
    }
}
