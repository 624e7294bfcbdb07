package com.fenrarel.galleryprotector.viewmodel;

import android.app.Application;

import app.tasks.TaskScheduler;

import filter.FileFilter2;

import prefs.AppSettings;

/**
 * Provider-based factory for StartupViewModel. Each get() builds a new instance from whatever the
 * providers return at that moment.
 */
public final class StartupViewModel_Factory implements h5.a_2 {
    private final h5.a_2 applicationProvider;
    private final h5.a_2 prefsProvider;
    private final h5.a_2 serviceProvider;
    private final h5.a_2 vaultProvider;
    private final h5.a_2 licenseProvider;
    private final h5.a_2 repoProvider;

    public StartupViewModel_Factory(
            h5.a_2 applicationProvider,
            h5.a_2 prefsProvider,
            h5.a_2 serviceProvider,
            h5.a_2 vaultProvider,
            h5.a_2 licenseProvider,
            h5.a_2 repoProvider) {
        this.applicationProvider = applicationProvider;
        this.prefsProvider = prefsProvider;
        this.serviceProvider = serviceProvider;
        this.vaultProvider = vaultProvider;
        this.licenseProvider = licenseProvider;
        this.repoProvider = repoProvider;
    }

    public static StartupViewModel_Factory create(
            h5.a_2 application,
            h5.a_2 prefs,
            h5.a_2 serviceProvider,
            h5.a_2 vaultProvider,
            h5.a_2 licenseProvider,
            h5.a_2 repoProvider) {
        return new StartupViewModel_Factory(application, prefs, serviceProvider, vaultProvider, licenseProvider, repoProvider);
    }

    /**
     * Builds the view model directly from ready-made dependencies, without going through any
     * providers.
     */
    public static StartupViewModel newInstance(
            Application application,
            AppSettings prefs,
            G4.a_2 serviceProvider,
            G4.a_2 vaultProvider,
            TaskScheduler licenseProvider,
            FileFilter2 repoProvider) {
        return new StartupViewModel(application, prefs, serviceProvider, vaultProvider, licenseProvider, repoProvider);
    }

    /**
     * The service and vault providers are wrapped with H4.b_2.a instead of being resolved here.
     * The view model then calls get() on them only when it needs them.
     */
    @Override
    public StartupViewModel get() {
        return newInstance(
                (Application) applicationProvider.get(),
                (AppSettings) prefsProvider.get(),
                H4.b_2.a(serviceProvider),
                H4.b_2.a(vaultProvider),
                (TaskScheduler) licenseProvider.get(),
                (FileFilter2) repoProvider.get());
    }
}
