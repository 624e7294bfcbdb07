/*
 * Provider that builds a new MoveToSafeGalleryAction on every get(), pulling each of its nine
 * dependencies from its own provider at that moment.
 */
package app.scan;

import android.content.Context;

import javax.inject.Provider;

import app.execution.JobContext;
import app.settings.AppSettings;
import app.repository.FileRepository;
import storage.FileStorage;
import cache.FileCache;
import app.thumbnails.ThumbnailCreator;
import app.media.MediaStoreHelper;
import app.watermark.ImageCensor;

public final class MoveToSafeGalleryFactory implements Provider {
    /**
     * Every provider field is read only in get(); each is raw, so its value is cast to the type
     * the action expects.
     */
    private final Provider fileRepositoryProvider;

    private final Provider storageProvider;

    private final Provider thumbnailProvider;

    private final Provider configProvider;

    private final Provider contextProvider;

    private final Provider galleryProvider;

    private final Provider pathIndexProvider;

    private final Provider notifierProvider;

    /**
     * Supplies the AppSettings that the action keeps as its mediaTagger.
     */
    private final Provider tagggerProvider;

    /**
     * The nine providers are stored as given, and get() later reads them in this same order.
     */
    public MoveToSafeGalleryFactory(Provider fileRepositoryProvider, Provider storageProvider, Provider thumbnailProvider, Provider configProvider, Provider contextProvider, Provider galleryProvider, Provider pathIndexProvider, Provider notifierProvider, Provider tagggerProvider) {
        this.fileRepositoryProvider = fileRepositoryProvider;
        this.storageProvider = storageProvider;
        this.thumbnailProvider = thumbnailProvider;
        this.configProvider = configProvider;
        this.contextProvider = contextProvider;
        this.galleryProvider = galleryProvider;
        this.pathIndexProvider = pathIndexProvider;
        this.notifierProvider = notifierProvider;
        this.tagggerProvider = tagggerProvider;
    }

    public static MoveToSafeGalleryFactory newInstance(Provider fileRepositoryProvider, Provider storageProvider, Provider thumbnailProvider, Provider configProvider, Provider contextProvider, Provider galleryProvider, Provider pathIndexProvider, Provider notifierProvider, Provider tagggerProvider) {
        return new MoveToSafeGalleryFactory(fileRepositoryProvider, storageProvider, thumbnailProvider, configProvider, contextProvider, galleryProvider, pathIndexProvider, notifierProvider, tagggerProvider);
    }

    /**
     * Builds the action from ready values without touching any provider; the parameters follow the
     * action constructor's order.
     */
    public static MoveToSafeGalleryAction newMoveToSafeGallery(FileRepository repository, FileStorage storage, ThumbnailCreator thumbnailCreator, JobContext appConfig, Context context, ImageCensor galleryWriter, MediaStoreHelper pathIndex, FileCache eventNotifier, AppSettings mediaTagger) {
        return new MoveToSafeGalleryAction(repository, storage, thumbnailCreator, appConfig, context, galleryWriter, pathIndex, eventNotifier, mediaTagger);
    }

    @Override // Provider
    public MoveToSafeGalleryAction get() {
        // A provider yielding the wrong type fails here with ClassCastException. Because each call
        // returns a fresh action, setKeepHidden on one instance does not carry over to the next.
        return newMoveToSafeGallery((FileRepository) this.fileRepositoryProvider.get(), (FileStorage) this.storageProvider.get(), (ThumbnailCreator) this.thumbnailProvider.get(), (JobContext) this.configProvider.get(), (Context) this.contextProvider.get(), (ImageCensor) this.galleryProvider.get(), (MediaStoreHelper) this.pathIndexProvider.get(), (FileCache) this.notifierProvider.get(), (AppSettings) this.tagggerProvider.get());
    }
}
