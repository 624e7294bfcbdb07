package com.fenrarel.galleryprotector.viewmodel;

import android.app.Application;

import h5.a_2;

import app.repository.FileRepository;

/**
 * Provider that builds a new SelectionViewModel on each get().
 */
public final class SelectionViewModel_Factory implements a_2 {
    private final a_2 applicationProvider;

    private final a_2 repositoryProvider;

    public SelectionViewModel_Factory(a_2 applicationProvider,
                                      a_2 repositoryProvider) {
        this.applicationProvider = applicationProvider;
        this.repositoryProvider = repositoryProvider;
    }

    public static SelectionViewModel_Factory create(a_2 applicationProvider,
                                                    a_2 repositoryProvider) {
        return new SelectionViewModel_Factory(applicationProvider,
                repositoryProvider);
    }

    /**
     * Direct construction from resolved dependencies.
     */
    public static SelectionViewModel newInstance(Application application,
                                                 FileRepository repository) {
        return new SelectionViewModel(application, repository);
    }


    @Override
    public SelectionViewModel get() {
        // Casts must match the constructor types, or a ClassCastException is thrown here.
        return newInstance((Application) applicationProvider.get(),
                (FileRepository) repositoryProvider.get());
    }
}
