/*
 * Dependency-injection provider that builds a new NonEmptyItemsViewModel from an application
 * provider and a repository provider each time get() is called.
 */
package com.fenrarel.galleryprotector.viewmodel;

import android.app.Application;

import javax.inject.Provider;

import app.repository.FileRepository;

public final class NonEmptyItemsViewModel_Factory implements Provider {
    private final Provider applicationProvider;
    private final Provider repositoryProvider;

    public NonEmptyItemsViewModel_Factory(Provider applicationProvider,
                                          Provider repositoryProvider) {
        this.applicationProvider = applicationProvider;
        this.repositoryProvider = repositoryProvider;
    }

    /**
     * The second argument, binderProvider, is stored as the repository provider.
     */
    public static NonEmptyItemsViewModel_Factory create(
            Provider applicationProvider,
            Provider binderProvider) {
        return new NonEmptyItemsViewModel_Factory(applicationProvider,
                binderProvider);
    }

    public static NonEmptyItemsViewModel newInstance(Application application,
                                                     FileRepository repository) {
        return new NonEmptyItemsViewModel(application, repository);
    }


    /**
     * Casts the resolved values to Application and FileRepository; a mismatch fails with
     * ClassCastException.
     */
    @Override
    public NonEmptyItemsViewModel get() {
        return newInstance((Application) applicationProvider.get(),
                (FileRepository) repositoryProvider.get());
    }
}
