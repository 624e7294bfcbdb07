/*
 * Builds DatabaseMigrationTask instances from seven injected providers: job context, Android
 * context, repository, file cache, thumbnail cache, settings and thumbnail creator. Every get()
 * call resolves each provider once and passes the values to the task's protected constructor
 * through createTask, so each call yields a new task.
 */
package app.tasks;

import android.content.Context;

import app.storage.FileCache;

import app.execution.JobContext;

import javax.inject.Provider;

import app.settings.AppSettings;

import app.repository.FileRepository;

import app.thumbnails.ThumbnailCreator;

public final class DatabaseMigrationTaskProvider implements Provider<DatabaseMigrationTask> {

    private final Provider<JobContext> schedulerProvider;
    private final Provider<Context> contextProvider;
    private final Provider<FileRepository> repositoryProvider;
    private final Provider<FileCache> fileStoreProvider;
    /**
     * Supplies the cache.FileCache type, which is distinct from the app.storage FileCache given by
     * fileStoreProvider.
     */
    private final Provider<cache.FileCache> thumbnailCacheProvider;
    private final Provider<AppSettings> settingsProvider;
    private final Provider<ThumbnailCreator> fileCopierProvider;

    /**
     * Only stores the providers. None is queried until get() runs.
     */
    public DatabaseMigrationTaskProvider(
            Provider<JobContext> schedulerProvider,
            Provider<Context> contextProvider,
            Provider<FileRepository> repositoryProvider,
            Provider<FileCache> fileStoreProvider,
            Provider<cache.FileCache> thumbnailCacheProvider,
            Provider<AppSettings> settingsProvider,
            Provider<ThumbnailCreator> fileCopierProvider) {
        this.schedulerProvider = schedulerProvider;
        this.contextProvider = contextProvider;
        this.repositoryProvider = repositoryProvider;
        this.fileStoreProvider = fileStoreProvider;
        this.thumbnailCacheProvider = thumbnailCacheProvider;
        this.settingsProvider = settingsProvider;
        this.fileCopierProvider = fileCopierProvider;
    }

    /**
     * Static factory equivalent to the constructor, with identical argument order.
     */
    public static DatabaseMigrationTaskProvider of(
            Provider<JobContext> schedulerProvider,
            Provider<Context> contextProvider,
            Provider<FileRepository> repositoryProvider,
            Provider<FileCache> fileStoreProvider,
            Provider<cache.FileCache> thumbnailCacheProvider,
            Provider<AppSettings> settingsProvider,
            Provider<ThumbnailCreator> fileCopierProvider) {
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
     * Builds a task from resolved values. The order places the Android context second, as the task
     * constructor expects, which differs from the other task providers where context comes last.
     */
    public static DatabaseMigrationTask createTask(
            JobContext schedulerProvider,
            Context context,
            FileRepository repositoryProvider,
            FileCache fileStoreProvider,
            cache.FileCache thumbnailCacheProvider,
            AppSettings settingsProvider,
            ThumbnailCreator fileCopyProvider) {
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
        return createTask(schedulerProvider.get(),
                contextProvider.get(),
                repositoryProvider.get(),
                fileStoreProvider.get(),
                thumbnailCacheProvider.get(),
                settingsProvider.get(),
                fileCopierProvider.get());
    }
}
