package com.fenrarel.galleryprotector.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenrarel.galleryprotector.GalleryProtectorApplication;

import app.settings.AppSettings;
import app.support.NotificationProvider;
import dagger.Lazy;

/**
 * Restores the scan service and the watchers after the device boots; ServiceController decides
 * what runs.
 */
public class BootCompletedReceiver extends BroadcastReceiver {

    NotificationProvider preferences;
    AppSettings settings;
    /**
     * A raw Lazy, so its get needs the cast below; nothing is made unless onboarding is complete.
     */
    Lazy serviceProvider;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action is ignored before the component is touched.
        if (!Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            return;
        }

        ((GalleryProtectorApplication) context.getApplicationContext())
                .getAppComponent()
                .inject(this);

        // Before onboarding nothing runs yet, and no status notification is due.
        if (!settings.isOnboardingComplete()) {
            return;
        }

        ((ServiceController) serviceProvider.get()).onBootCompleted();
    }
}
