/*
 * Dependency-injection provider for GalleryViewModel2: it stores one Provider per constructor
 * argument and, on every get(), resolves all five and builds a new view model through newInstance.
 * create and newInstance are static shortcuts for building the factory or the view model directly.
 */
package com.fenrarel.galleryprotector.viewmodel;

import android.app.Application;

import app.scan.LoadFirstPageJob;

import app.observer.FolderWatcher;

import com.fenrarel.galleryprotector.service.ServiceController;

import javax.inject.Provider;

import app.repository.FileRepository;

/**
 * Raw Provider types, so get() casts each value; the casts must follow the constructor order:
 * application, LoadFirstPageJob, ServiceController, FileRepository, FolderWatcher.
 */
public final class GalleryViewModel_Factory implements Provider {
    private final Provider applicationProvider;

    private final Provider mediaSettingsProvider;

    private final Provider serviceControllerProvider;

    private final Provider fileRepositoryProvider;

    private final Provider preferencesProvider;

    public GalleryViewModel_Factory(Provider applicationProvider,
                                    Provider mediaSettingsProvider,
                                    Provider serviceControllerProvider,
                                    Provider fileRepositoryProvider,
                                    Provider preferencesProvider) {
        this.applicationProvider = applicationProvider;
        this.mediaSettingsProvider = mediaSettingsProvider;
        this.serviceControllerProvider = serviceControllerProvider;
        this.fileRepositoryProvider = fileRepositoryProvider;
        this.preferencesProvider = preferencesProvider;
    }

    public static GalleryViewModel_Factory create(Provider applicationProvider,
                                                  Provider mediaSettingsProvider,
                                                  Provider serviceControllerProvider,
                                                  Provider fileRepositoryProvider,
                                                  Provider preferencesProvider) {
        return new GalleryViewModel_Factory(applicationProvider,
                mediaSettingsProvider,
                serviceControllerProvider,
                fileRepositoryProvider,
                preferencesProvider);
    }

    /**
     * In the same package as the view model, which lets it call the package-private constructor.
     */
    public static GalleryViewModel2 newInstance(Application application,
                                                LoadFirstPageJob mediaSettings,
                                                ServiceController serviceController,
                                                FileRepository fileRepository,
                                                FolderWatcher preferences) {
        return new GalleryViewModel2(application,
                mediaSettings,
                serviceController,
                fileRepository,
                preferences);
    }


    /**
     * Each call resolves every provider again and returns a new instance; a value of the wrong
     * type fails with ClassCastException.
     */
    @Override
    public GalleryViewModel2 get() {
        return newInstance(
                (Application) applicationProvider.get(),
                (LoadFirstPageJob) mediaSettingsProvider.get(),
                (ServiceController) serviceControllerProvider.get(),
                (FileRepository) fileRepositoryProvider.get(),
                (FolderWatcher) preferencesProvider.get());
    }
}
