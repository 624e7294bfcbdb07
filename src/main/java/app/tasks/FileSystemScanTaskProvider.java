/*
 * Builds FileSystemScanTask instances from four injected providers: job context, repository,
 * hasher and Android context. Each get() call resolves all four and passes them to the task's
 * protected constructor through createTask, so every call returns a new task.
 */
package app.tasks;

import android.content.Context;

import app.execution.JobContext;

import javax.inject.Provider;

import app.repository.FileRepository;

import app.folders.Hasher;

public final class FileSystemScanTaskProvider implements Provider<FileSystemScanTask> {

    /**
     * The job context provider is resolved per task, so each task gets whatever instance it
     * supplies.
     */
    private final Provider<JobContext> schedulerProvider;
    private final Provider<FileRepository> repositoryProvider;
    private final Provider<Hasher> folderProviderProvider;
    private final Provider<Context> contextProvider;

    public FileSystemScanTaskProvider(
            Provider<JobContext> schedulerProvider,
            Provider<FileRepository> repositoryProvider,
            Provider<Hasher> folderProviderProvider,
            Provider<Context> contextProvider) {
        this.schedulerProvider = schedulerProvider;
        this.repositoryProvider = repositoryProvider;
        this.folderProviderProvider = folderProviderProvider;
        this.contextProvider = contextProvider;
    }

    /**
     * Static factory equivalent to the constructor, taking the providers in the same order.
     */
    public static FileSystemScanTaskProvider of(
            Provider<JobContext> schedulerProvider,
            Provider<FileRepository> repositoryProvider,
            Provider<Hasher> folderProviderProvider,
            Provider<Context> contextProvider) {
        return new FileSystemScanTaskProvider(
                schedulerProvider,
                repositoryProvider,
                folderProviderProvider,
                contextProvider);
    }

    /**
     * Builds a task from already resolved values in the order job context, repository, hasher,
     * context. It can be used without any providers.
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
        return createTask(
                schedulerProvider.get(),
                repositoryProvider.get(),
                folderProviderProvider.get(),
                contextProvider.get());
    }
}
