package app.tasks;

import android.content.Context;

import app.storage.FileCache;

import app.execution.JobContext;

import h5.a_2;

import app.repository.FileRepository;

import app.folders.Hasher;

/**
 * Builds a new CategoryAssignTask from five providers on every get().
 */
public final class CategoryAssignTaskProvider implements a_2<CategoryAssignTask> {

    private final a_2<JobContext> schedulerProvider;
    private final a_2<FileRepository> repositoryProvider;
    private final a_2<FileCache> fileStoreProvider;
    private final a_2<Hasher> folderProviderProvider;
    private final a_2<Context> contextProvider;

    public CategoryAssignTaskProvider(
            a_2<JobContext> schedulerProvider,
            a_2<FileRepository> repositoryProvider,
            a_2<FileCache> fileStoreProvider,
            a_2<Hasher> folderProviderProvider,
            a_2<Context> contextProvider) {
        this.schedulerProvider = schedulerProvider;
        this.repositoryProvider = repositoryProvider;
        this.fileStoreProvider = fileStoreProvider;
        this.folderProviderProvider = folderProviderProvider;
        this.contextProvider = contextProvider;
    }

    /**
     * Static factory equivalent to the constructor.
     */
    public static CategoryAssignTaskProvider of(
            a_2<JobContext> schedulerProvider,
            a_2<FileRepository> repositoryProvider,
            a_2<FileCache> fileStoreProvider,
            a_2<Hasher> folderProviderProvider,
            a_2<Context> contextProvider) {
        return new CategoryAssignTaskProvider(
                schedulerProvider,
                repositoryProvider,
                fileStoreProvider,
                folderProviderProvider,
                contextProvider);
    }

    /**
     * Takes the resolved dependencies, not providers, despite the parameter names.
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
        // The argument order must match the task constructor: job context, repository, file store,
        // hasher, context.
        return createTask(
                schedulerProvider.get(),
                repositoryProvider.get(),
                fileStoreProvider.get(),
                folderProviderProvider.get(),
                contextProvider.get());
    }
}
