package com.fenrarel.galleryprotector.viewmodel;

import android.app.Application;

import cache.FileCache;

import fingerprint.FingerprintAuthenticator;

import app.settings.AppSettings;

public final class UnlockViewModel_Factory implements h5.a_2 {
    private final h5.a_2 applicationProvider;
    private final h5.a_2 prefsProvider;
    private final h5.a_2 fingerprintProvider;
    private final h5.a_2 pinProvider;

    public UnlockViewModel_Factory(
            h5.a_2 applicationProvider,
            h5.a_2 prefsProvider,
            h5.a_2 fingerprintProvider,
            h5.a_2 pinProvider) {
        this.applicationProvider = applicationProvider;
        this.prefsProvider = prefsProvider;
        this.fingerprintProvider = fingerprintProvider;
        this.pinProvider = pinProvider;
    }

    public static UnlockViewModel_Factory create(
            h5.a_2 application,
            h5.a_2 prefs,
            h5.a_2 fingerprintProvider,
            h5.a_2 pinProvider) {
        return new UnlockViewModel_Factory(application, prefs, fingerprintProvider, pinProvider);
    }

    public static UnlockViewModel newInstance(Application application, AppSettings prefs, FingerprintAuthenticator fingerprintProvider, FileCache pinValidator) {
        return new UnlockViewModel(application, prefs, fingerprintProvider, pinValidator);
    }

    @Override
    public UnlockViewModel get() {
        return newInstance(
                (Application) applicationProvider.get(),
                (AppSettings) prefsProvider.get(),
                (FingerprintAuthenticator) fingerprintProvider.get(),
                (FileCache) pinProvider.get());
    }
}
