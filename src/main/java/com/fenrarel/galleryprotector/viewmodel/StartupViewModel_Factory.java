/*
 * Provider that builds a StartupViewModel, reading its dependencies from six providers on each
 * get() call, so each call returns a new view model with its own Lazy wrappers.
 */
package com.fenrarel.galleryprotector.viewmodel;

import android.app.Application;

import app.tasks.TaskScheduler;

import app.power.FileFilter2;

import app.settings.AppSettings;
import dagger.Lazy;
import dagger.internal.DoubleCheck;
import javax.inject.Provider;

public final class StartupViewModel_Factory implements Provider {
    private final Provider applicationProvider;
    private final Provider prefsProvider;
    private final Provider serviceProvider;
    private final Provider vaultProvider;
    private final Provider licenseProvider;
    private final Provider repoProvider;

    public StartupViewModel_Factory(
            Provider applicationProvider,
            Provider prefsProvider,
            Provider serviceProvider,
            Provider vaultProvider,
            Provider licenseProvider,
            Provider repoProvider) {
        this.applicationProvider = applicationProvider;
        this.prefsProvider = prefsProvider;
        this.serviceProvider = serviceProvider;
        this.vaultProvider = vaultProvider;
        this.licenseProvider = licenseProvider;
        this.repoProvider = repoProvider;
    }

    /**
     * Static entry point that only forwards to the constructor; no provider is read until get() is
     * called.
     */
    public static StartupViewModel_Factory create(
            Provider application,
            Provider prefs,
            Provider serviceProvider,
            Provider vaultProvider,
            Provider licenseProvider,
            Provider repoProvider) {
        return new StartupViewModel_Factory(application, prefs, serviceProvider, vaultProvider, licenseProvider, repoProvider);
    }

    /**
     * Takes already-resolved values, so callers must wrap the service and vault providers in Lazy
     * themselves.
     */
    public static StartupViewModel newInstance(
            Application application,
            AppSettings prefs,
            Lazy serviceProvider,
            Lazy vaultProvider,
            TaskScheduler licenseProvider,
            FileFilter2 repoProvider) {
        return new StartupViewModel(application, prefs, serviceProvider, vaultProvider, licenseProvider, repoProvider);
    }

    /**
     * The service and vault providers are wrapped with DoubleCheck.lazy instead of being resolved here.
     * The view model then calls get() on them only when it needs them.
     */
    @Override
    public StartupViewModel get() {
        // DoubleCheck.lazy caches the first value it obtains, so each view model sees a single
        // service controller and a single vault object for its whole life.
        return newInstance(
                (Application) applicationProvider.get(),
                (AppSettings) prefsProvider.get(),
                DoubleCheck.lazy(serviceProvider),
                DoubleCheck.lazy(vaultProvider),
                (TaskScheduler) licenseProvider.get(),
                (FileFilter2) repoProvider.get());
    }
}
