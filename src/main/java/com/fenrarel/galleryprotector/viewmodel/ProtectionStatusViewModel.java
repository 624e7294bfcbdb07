/*
 * A ViewModel that reports whether protection is enabled, reading AppSettings again on each call
 * rather than keeping a copy.
 */
package com.fenrarel.galleryprotector.viewmodel;

import android.app.Application;

import app.settings.AppSettings;

public class ProtectionStatusViewModel extends DelayedViewModel {


    private final AppSettings settings;

    ProtectionStatusViewModel(final Application application,
                              final AppSettings settings) {
        super(application);
        this.settings = settings;
    }

    public boolean isProtectionEnabled(){
        return settings.isProtectionEnabled();
    }



}
