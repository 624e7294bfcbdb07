package app.tasks;

import android.content.Context;

import app.execution.JobContext;

import h5.a_2;

import app.repository.FileRepository;

import app.folders.Hasher;

/**
 * Builds a new FileSystemScanTask from four providers on every get().
 */
public final class FileSystemScanTaskProvider implements a_2<FileSystemScanTask> {

    private final a_2<JobContext> schedulerProvider;
    private final a_2<FileRepository> repositoryProvider;
    private final a_2<Hasher> folderProviderProvider;
    private final a_2<Context> contextProvider;

    public FileSystemScanTaskProvider(
            a_2<JobContext> schedulerProvider,
            a_2<FileRepository> repositoryProvider,
            a_2<Hasher> folderProviderProvider,
            a_2<Context> contextProvider) {
        this.schedulerProvider = schedulerProvider;
        this.repositoryProvider = repositoryProvider;
        this.folderProviderProvider = folderProviderProvider;
        this.contextProvider = contextProvider;
    }

    /**
     * Static factory equivalent to the constructor.
     */
    public static FileSystemScanTaskProvider of(
            a_2<JobContext> schedulerProvider,
            a_2<FileRepository> repositoryProvider,
            a_2<Hasher> folderProviderProvider,
            a_2<Context> contextProvider) {
        return new FileSystemScanTaskProvider(
                schedulerProvider,
                repositoryProvider,
                folderProviderProvider,
                contextProvider);
    }

    /**
     * Takes the resolved dependencies, not providers, despite the parameter names.
     */
    public static FileSystemScanTask createTask(
            JobContext schedulerProvider,
            FileRepository repositoryProvider,
            Hasher folderHasherProvider,
            Context contextProvider) {
        return new FileSystemScanTask(
                schedulerProvider,
                repositoryProvider,
                folderHasherProvider,
                contextProvider);
    }

    @Override
    public FileSystemScanTask get() {
        // The argument order must match the task constructor: job context, repository, hasher,
        // context.
        return createTask(
                schedulerProvider.get(),
                repositoryProvider.get(),
                folderProviderProvider.get(),
                contextProvider.get());
    }
}
