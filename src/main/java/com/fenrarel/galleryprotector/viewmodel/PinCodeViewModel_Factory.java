/*
 * Provider that builds a PinCodeViewModel, reading the application, settings, analytics and
 * ClearCacheJob from their providers on each get() call, so every call yields a new view model.
 */
package com.fenrarel.galleryprotector.viewmodel;

import app.scan.ClearCacheJob;

import cover.CoverAnalytics;

import android.app.Application;

import app.settings.AppSettings;
import javax.inject.Provider;

public final class PinCodeViewModel_Factory implements Provider {
    private final Provider applicationProvider;
    private final Provider prefsProvider;
    private final Provider routerProvider;
    private final Provider authProvider;

    public PinCodeViewModel_Factory(
            Provider applicationProvider,
            Provider prefsProvider,
            Provider routerProvider,
            Provider authProvider) {
        this.applicationProvider = applicationProvider;
        this.prefsProvider = prefsProvider;
        this.routerProvider = routerProvider;
        this.authProvider = authProvider;
    }

    public static PinCodeViewModel_Factory create(
            Provider application,
            Provider prefs,
            Provider routerProvider,
            Provider auth) {
        return new PinCodeViewModel_Factory(application, prefs, routerProvider, auth);
    }

    /**
     * Builds the view model straight from ready instances, without going through the providers.
     */
    public static PinCodeViewModel newInstance(Application application, AppSettings prefs, CoverAnalytics router, ClearCacheJob auth) {
        return new PinCodeViewModel(application, prefs, router, auth);
    }

    @Override
    public PinCodeViewModel get() {
        // The providers are raw, so each value is cast here; a provider holding the wrong type
        // fails with ClassCastException at this call.
        return newInstance(
                (Application) applicationProvider.get(),
                (AppSettings) prefsProvider.get(),
                (CoverAnalytics) routerProvider.get(),
                (ClearCacheJob) authProvider.get());
    }
}
