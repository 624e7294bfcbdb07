/*
 * Provider that builds a new ProtectSharedFilesAction on every get(), pulling each of its thirteen
 * dependencies from its own raw provider at that moment and casting it to the type the action
 * expects.
 */
package app.scan;

import android.content.Context;

import javax.inject.Provider;

import app.execution.JobContext;
import app.settings.AppSettings;
import app.repository.FileRepository;
import storage.FileStorage;
import cache.FileCache;
import app.classifier.ClassificationEngine;
import app.thumbnails.ThumbnailCreator;
import app.media.AlarmTrigger;
import app.media.MediaStoreHelper;
import app.watermark.ImageCensor;
import cover.CoverAnalytics;
import app.folders.Hasher;

public final class ProtectSharedFilesFactory implements Provider {
    private final Provider fileRepositoryProvider;

    private final Provider storageProvider;

    /**
     * Supplies the ThumbnailCreator used for each protected file.
     */
    private final Provider thumbnailProvider;

    private final Provider configProvider;

    private final Provider contextProvider;

    /**
     * Supplies the AlarmTrigger the action receives as scanner.
     */
    private final Provider scannerProvider;

    private final Provider galleryProvider;

    /**
     * Supplies the MediaStoreHelper used to refresh and delete media store entries.
     */
    private final Provider fileIndexProvider;

    /**
     * Supplies the ClassificationEngine the action stores as settingsStore.
     */
    private final Provider settingsProvider;

    /**
     * Supplies the CoverAnalytics the action uses to log each batch.
     */
    private final Provider lockManagerProvider;

    private final Provider notifierProvider;

    /**
     * Supplies the Hasher whose hash fills the note of new FileItems.
     */
    private final Provider pathResolverProvider;

    /**
     * Supplies the AppSettings whose watermark setting steers the placeholder choice.
     */
    private final Provider taggerProvider;

    /**
     * Stores the thirteen providers as given; get() reads them in this same order when building
     * the action.
     */
    public ProtectSharedFilesFactory(Provider fileRepositoryProvider, Provider storageProvider, Provider thumbnailProvider, Provider configProvider, Provider contextProvider, Provider scannerProvider, Provider galleryProvider, Provider fileIndexProvider, Provider settingsProvider, Provider lockManagerProvider, Provider notifierProvider, Provider pathResolverProvider, Provider taggerProvider) {
        this.fileRepositoryProvider = fileRepositoryProvider;
        this.storageProvider = storageProvider;
        this.thumbnailProvider = thumbnailProvider;
        this.configProvider = configProvider;
        this.contextProvider = contextProvider;
        this.scannerProvider = scannerProvider;
        this.galleryProvider = galleryProvider;
        this.fileIndexProvider = fileIndexProvider;
        this.settingsProvider = settingsProvider;
        this.lockManagerProvider = lockManagerProvider;
        this.notifierProvider = notifierProvider;
        this.pathResolverProvider = pathResolverProvider;
        this.taggerProvider = taggerProvider;
    }

    public static ProtectSharedFilesFactory newInstance(Provider fileRepositoryProvider, Provider storageProvider, Provider thumbnailProvider, Provider configProvider, Provider contextProvider, Provider scannerProvider, Provider galleryProvider, Provider fileIndexProvider, Provider settingsProvider, Provider lockManagerProvider, Provider notifierProvider, Provider pathResolverProvider, Provider taggerProvider) {
        return new ProtectSharedFilesFactory(fileRepositoryProvider, storageProvider, thumbnailProvider, configProvider, contextProvider, scannerProvider, galleryProvider, fileIndexProvider, settingsProvider, lockManagerProvider, notifierProvider, pathResolverProvider, taggerProvider);
    }

    /**
     * Builds the action from ready values; eventNotifier becomes the action's notifier, and the
     * parameters follow the action constructor's order.
     */
    public static ProtectSharedFilesAction newProtectSharedFiles(FileRepository repository, FileStorage storage, ThumbnailCreator thumbnailCreator, JobContext appConfig, Context context, AlarmTrigger scanner, ImageCensor galleryWriter, MediaStoreHelper fileIndex, ClassificationEngine settingsStore, CoverAnalytics lockManager, FileCache eventNotifier, Hasher pathResolver, AppSettings tagger) {
        return new ProtectSharedFilesAction(repository, storage, thumbnailCreator, appConfig, context, scanner, galleryWriter, fileIndex, settingsStore, lockManager, eventNotifier, pathResolver, tagger);
    }

    @Override // Provider
    public ProtectSharedFilesAction get() {
        // A provider yielding the wrong type fails here with ClassCastException. Each call returns
        // a fresh action, so the protect mode set on one instance never leaks into another.
        return newProtectSharedFiles((FileRepository) this.fileRepositoryProvider.get(), (FileStorage) this.storageProvider.get(), (ThumbnailCreator) this.thumbnailProvider.get(), (JobContext) this.configProvider.get(), (Context) this.contextProvider.get(), (AlarmTrigger) this.scannerProvider.get(), (ImageCensor) this.galleryProvider.get(), (MediaStoreHelper) this.fileIndexProvider.get(), (ClassificationEngine) this.settingsProvider.get(), (CoverAnalytics) this.lockManagerProvider.get(), (FileCache) this.notifierProvider.get(), (Hasher) this.pathResolverProvider.get(), (AppSettings) this.taggerProvider.get());
    }
}
