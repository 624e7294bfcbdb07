/*
 * Supplies FileUpdateJob through dependency injection. It holds sixteen providers, one per
 * constructor dependency of the job. get() reads each provider once and passes the values to
 * newInstance, which calls the FileUpdateJob constructor, so each get() yields a new job. create
 * and the constructor take the providers in the same order as the job's constructor takes its
 * dependencies.
 */
package app.scan;

import android.content.Context;

import app.media.AlarmTrigger;
import app.media.ClassifierModel;
import app.media.MediaStoreHelper;
import storage.FileStorage;
import app.watermark.ImageCensor;
import cover.CoverAnalytics;
import app.execution.JobContext;
import javax.inject.Provider;
import app.support.DbCache;
import app.settings.AppSettings;
import app.repository.FileRepository;
import cache.FileCache;
import app.classifier.ClassificationEngine;
import app.thumbnails.ThumbnailCreator;
import app.folders.Hasher;

public final class FileUpdateJobFactory implements Provider<FileUpdateJob> {
    private final Provider<Context> contextProvider;
    private final Provider<FileRepository> databaseProvider;
    private final Provider<ImageCensor> watermarkerProvider;
    private final Provider<FileStorage> fileSystemProvider;
    private final Provider<JobContext> jobContextProvider;
    private final Provider<ThumbnailCreator> thumbnailCreatorProvider;
    private final Provider<AlarmTrigger> scannerProvider;
    private final Provider<ClassificationEngine> nsfwDetectorProvider;
    private final Provider<MoveToSafeGalleryAction> moveQueueProvider;
    private final Provider<ClassifierModel> timerProvider;
    /**
     * Provides the DbCache, which the job keeps as dbCache; the FileCache that the job stores as
     * fileDeleter comes from fileCacheProvider below.
     */
    private final Provider<DbCache> cacheProvider;
    private final Provider<FileCache> fileCacheProvider;
    private final Provider<MediaStoreHelper> mediaScannerProvider;
    private final Provider<CoverAnalytics> analyticsProvider;
    private final Provider<AppSettings> settingsProvider;
    private final Provider<Hasher> hasherProvider;

    /**
     * Provider n feeds the n-th FileUpdateJob constructor parameter, with the JobContext fifth.
     * Provider's type argument is invariant and the sixteen types differ, so passing two providers
     * in swapped positions fails to compile.
     */
    public FileUpdateJobFactory(Provider<Context> provider, Provider<FileRepository> provider2,
                                Provider<ImageCensor> provider3, Provider<FileStorage> provider4,
                                Provider<JobContext> provider5, Provider<ThumbnailCreator> provider6,
                                Provider<AlarmTrigger> provider7, Provider<ClassificationEngine> provider8,
                                Provider<MoveToSafeGalleryAction> provider9, Provider<ClassifierModel> provider10,
                                Provider<DbCache> provider11, Provider<FileCache> provider12,
                                Provider<MediaStoreHelper> provider13, Provider<CoverAnalytics> provider14,
                                Provider<AppSettings> provider15, Provider<Hasher> provider16) {
        this.contextProvider = provider;
        this.databaseProvider = provider2;
        this.watermarkerProvider = provider3;
        this.fileSystemProvider = provider4;
        this.jobContextProvider = provider5;
        this.thumbnailCreatorProvider = provider6;
        this.scannerProvider = provider7;
        this.nsfwDetectorProvider = provider8;
        this.moveQueueProvider = provider9;
        this.timerProvider = provider10;
        this.cacheProvider = provider11;
        this.fileCacheProvider = provider12;
        this.mediaScannerProvider = provider13;
        this.analyticsProvider = provider14;
        this.settingsProvider = provider15;
        this.hasherProvider = provider16;
    }

    /**
     * Static counterpart of the constructor, with the same parameter order.
     */
    public static FileUpdateJobFactory create(Provider<Context> provider, Provider<FileRepository> provider2,
                                              Provider<ImageCensor> provider3, Provider<FileStorage> provider4,
                                              Provider<JobContext> provider5, Provider<ThumbnailCreator> provider6,
                                              Provider<AlarmTrigger> provider7, Provider<ClassificationEngine> provider8,
                                              Provider<MoveToSafeGalleryAction> provider9, Provider<ClassifierModel> provider10,
                                              Provider<DbCache> provider11, Provider<FileCache> provider12,
                                              Provider<MediaStoreHelper> provider13, Provider<CoverAnalytics> provider14,
                                              Provider<AppSettings> provider15, Provider<Hasher> provider16) {
        return new FileUpdateJobFactory(provider, provider2, provider3, provider4, provider5,
                provider6, provider7, provider8, provider9, provider10, provider11, provider12,
                provider13, provider14, provider15, provider16);
    }

    /**
     * Builds a job straight from its dependencies, bypassing providers. DbCache comes before
     * FileCache here, matching the job's constructor, which stores them as dbCache and
     * fileDeleter.
     */
    public static FileUpdateJob newInstance(Context context, FileRepository database, ImageCensor watermarker,
                                            FileStorage fileSystem, JobContext jobContext, ThumbnailCreator thumbnailCreator,
                                            AlarmTrigger scanner, ClassificationEngine nsfwDetector,
                                            MoveToSafeGalleryAction moveQueue, ClassifierModel timer, DbCache cache,
                                            FileCache fileUtils, MediaStoreHelper mediaScanner, CoverAnalytics analytics,
                                            AppSettings settings, Hasher hasher) {
        return new FileUpdateJob(context, database, watermarker, fileSystem, jobContext,
                thumbnailCreator, scanner, nsfwDetector, moveQueue, timer, cache, fileUtils,
                mediaScanner, analytics, settings, hasher);
    }

    @Override
    public FileUpdateJob get() {
        // Each call reads every provider again, so the providers' own scoping decides whether jobs
        // share dependencies; the job itself is always new.
        return newInstance(this.contextProvider.get(), this.databaseProvider.get(),
                this.watermarkerProvider.get(), this.fileSystemProvider.get(), this.jobContextProvider.get(),
                this.thumbnailCreatorProvider.get(), this.scannerProvider.get(), this.nsfwDetectorProvider.get(),
                this.moveQueueProvider.get(), this.timerProvider.get(), this.cacheProvider.get(),
                this.fileCacheProvider.get(), this.mediaScannerProvider.get(), this.analyticsProvider.get(),
                this.settingsProvider.get(), this.hasherProvider.get());
    }
}
