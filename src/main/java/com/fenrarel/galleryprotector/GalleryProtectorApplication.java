package com.fenrarel.galleryprotector;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.work.Configuration;
import androidx.work.WorkManager;

import app.media.AppSession;
import app.media.BillingStarter;

import com.fenrarel.galleryprotector.utils.toto.FcmRegistrar;

import cover.LogTrees;

import timber.log.Timber;

/**
 * Starts what nothing else starts: the session, logging, WorkManager, billing and push
 * registration.
 */
public class GalleryProtectorApplication extends Application implements Configuration.Provider {

    @Override
    public void onCreate() {
        super.onCreate();
        // Synchronous, because screens read the session as soon as they start.
        AppSession.start(this);
        Timber.plant(LogTrees.createTrees(this));
        // Library manifests are not merged, so WorkManager's own initializer never runs: started
        // here with this configuration, for the callers of the no-argument getInstance().
        WorkManager.getInstance(this);
        BillingStarter.initialize(this);
        // A device already registered is skipped.
        new FcmRegistrar(this).register(false);
    }

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }
}
