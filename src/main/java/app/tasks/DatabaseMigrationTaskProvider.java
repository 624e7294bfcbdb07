package app.tasks;

import android.content.Context;

import app.storage.FileCache;

import app.execution.JobContext;

import h5.a_2;

import app.settings.AppSettings;

import app.repository.FileRepository;

import app.thumbnails.ThumbnailCreator;

/**
 * Builds a new DatabaseMigrationTask from seven providers on every get().
 */
public final class DatabaseMigrationTaskProvider implements a_2<DatabaseMigrationTask> {

    private final a_2<JobContext> schedulerProvider;
    private final a_2<Context> contextProvider;
    private final a_2<FileRepository> repositoryProvider;
    private final a_2<FileCache> fileStoreProvider;
    private final a_2<cache.FileCache> thumbnailCacheProvider;
    private final a_2<AppSettings> settingsProvider;
    private final a_2<ThumbnailCreator> fileCopierProvider;

    public DatabaseMigrationTaskProvider(
            a_2<JobContext> schedulerProvider,
            a_2<Context> contextProvider,
            a_2<FileRepository> repositoryProvider,
            a_2<FileCache> fileStoreProvider,
            a_2<cache.FileCache> thumbnailCacheProvider,
            a_2<AppSettings> settingsProvider,
            a_2<ThumbnailCreator> fileCopierProvider) {
        this.schedulerProvider = schedulerProvider;
        this.contextProvider = contextProvider;
        this.repositoryProvider = repositoryProvider;
        this.fileStoreProvider = fileStoreProvider;
        this.thumbnailCacheProvider = thumbnailCacheProvider;
        this.settingsProvider = settingsProvider;
        this.fileCopierProvider = fileCopierProvider;
    }

    /**
     * Static factory equivalent to the constructor; the argument order must match the fields.
     */
    public static DatabaseMigrationTaskProvider of(
            a_2<JobContext> schedulerProvider,
            a_2<Context> contextProvider,
            a_2<FileRepository> repositoryProvider,
            a_2<FileCache> fileStoreProvider,
            a_2<cache.FileCache> thumbnailCacheProvider,
            a_2<AppSettings> settingsProvider,
            a_2<ThumbnailCreator> fileCopierProvider) {
        return new DatabaseMigrationTaskProvider(
                schedulerProvider,
                contextProvider,
                repositoryProvider,
                fileStoreProvider,
                thumbnailCacheProvider,
                settingsProvider,
                fileCopierProvider);
    }

    /**
     * The parameter names say provider, but these are the resolved dependencies themselves.
     */
    public static DatabaseMigrationTask createTask(
            JobContext schedulerProvider,
            Context context,
            FileRepository repositoryProvider,
            FileCache fileStoreProvider,
            cache.FileCache thumbnailCacheProvider,
            AppSettings settingsProvider,
            ThumbnailCreator fileCopyProvider) {
        // The order differs from the factory: the job context comes first and the context second,
        // as the task constructor expects.
        return new DatabaseMigrationTask(
                schedulerProvider,
                context,
                repositoryProvider,
                fileStoreProvider,
                thumbnailCacheProvider,
                settingsProvider,
                fileCopyProvider);
    }

    @Override
    public DatabaseMigrationTask get() {
        // Every provider is queried on each call, so each task gets its own dependency instances.
        return createTask(schedulerProvider.get(),
                contextProvider.get(),
                repositoryProvider.get(),
                fileStoreProvider.get(),
                thumbnailCacheProvider.get(),
                settingsProvider.get(),
                fileCopierProvider.get());
    }
}
