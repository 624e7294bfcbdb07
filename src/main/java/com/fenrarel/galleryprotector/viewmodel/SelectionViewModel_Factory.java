/*
 * Dependency-injection provider that resolves an application and a repository on each get() and
 * builds a new SelectionViewModel from them.
 */
package com.fenrarel.galleryprotector.viewmodel;

import android.app.Application;

import javax.inject.Provider;

import app.repository.FileRepository;

/**
 * Raw Provider fields, so get() casts each value; the cast order follows the constructor's
 * parameter order.
 */
public final class SelectionViewModel_Factory implements Provider {
    private final Provider applicationProvider;

    private final Provider repositoryProvider;

    public SelectionViewModel_Factory(Provider applicationProvider,
                                      Provider repositoryProvider) {
        this.applicationProvider = applicationProvider;
        this.repositoryProvider = repositoryProvider;
    }

    public static SelectionViewModel_Factory create(Provider applicationProvider,
                                                    Provider repositoryProvider) {
        return new SelectionViewModel_Factory(applicationProvider,
                repositoryProvider);
    }

    /**
     * In the same package as the view model, which lets it reach the package-private constructor.
     */
    public static SelectionViewModel newInstance(Application application,
                                                 FileRepository repository) {
        return new SelectionViewModel(application, repository);
    }


    @Override
    public SelectionViewModel get() {
        return newInstance((Application) applicationProvider.get(),
                (FileRepository) repositoryProvider.get());
    }
}
