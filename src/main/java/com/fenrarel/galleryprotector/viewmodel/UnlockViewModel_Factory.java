/*
 * Provider that builds an UnlockViewModel from providers of the application, settings, fingerprint
 * authenticator and FileCache PIN validator, reading each on every get() call so every call yields
 * a new view model.
 */
package com.fenrarel.galleryprotector.viewmodel;

import android.app.Application;

import cache.FileCache;

import fingerprint.FingerprintAuthenticator;

import app.settings.AppSettings;
import javax.inject.Provider;

public final class UnlockViewModel_Factory implements Provider {
    private final Provider applicationProvider;
    private final Provider prefsProvider;
    private final Provider fingerprintProvider;
    private final Provider pinProvider;

    public UnlockViewModel_Factory(
            Provider applicationProvider,
            Provider prefsProvider,
            Provider fingerprintProvider,
            Provider pinProvider) {
        this.applicationProvider = applicationProvider;
        this.prefsProvider = prefsProvider;
        this.fingerprintProvider = fingerprintProvider;
        this.pinProvider = pinProvider;
    }

    public static UnlockViewModel_Factory create(
            Provider application,
            Provider prefs,
            Provider fingerprintProvider,
            Provider pinProvider) {
        return new UnlockViewModel_Factory(application, prefs, fingerprintProvider, pinProvider);
    }

    /**
     * Constructs directly from resolved instances, bypassing the providers.
     */
    public static UnlockViewModel newInstance(Application application, AppSettings prefs, FingerprintAuthenticator fingerprintProvider, FileCache pinValidator) {
        return new UnlockViewModel(application, prefs, fingerprintProvider, pinValidator);
    }

    @Override
    public UnlockViewModel get() {
        // Values from the raw providers are cast here, so a provider of the wrong type fails with
        // ClassCastException when get() runs.
        return newInstance(
                (Application) applicationProvider.get(),
                (AppSettings) prefsProvider.get(),
                (FingerprintAuthenticator) fingerprintProvider.get(),
                (FileCache) pinProvider.get());
    }
}
