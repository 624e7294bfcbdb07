package com.fenrarel.galleryprotector;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.work.Configuration;
import androidx.work.WorkManager;

import app.classifier.ClassificationEngine;
import app.di.AppComponent;
import app.di.AppComponent2;
import app.di.AppModule;
import app.media.AnalyticsTracker;
import app.media.AppSession;
import app.media.BillingStarter;
import app.settings.AppSettings;

import com.fenrarel.galleryprotector.service.ServiceController;

import com.fenrarel.galleryprotector.utils.toto.FcmRegistrar;

import cover.LogTrees;

import dagger.Lazy;

import fingerprint.LockscreenLauncher;

import timber.log.Timber;

/**
 * Starts what nothing else starts: the session, logging, WorkManager, billing and push
 * registration.
 */
public class GalleryProtectorApplication extends Application implements Configuration.Provider {

    Lazy<ServiceController> serviceController;
    ClassificationEngine classifier;
    AppSettings appPreferences;
    AnalyticsTracker analyticsHelper;
    // Built with the component, it locks the app whenever it comes back to the front.
    LockscreenLauncher lockscreenLauncher;
    /**
     * Null until onCreate builds it, so getAppComponent returns null before then.
     */
    private AppComponent appComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        // Synchronous, because screens read the session as soon as they start.
        AppSession.start(this);
        // Planted early, so the steps below log through these trees.
        Timber.plant(LogTrees.createTrees(this));
        // Library manifests are not merged, so WorkManager's own initializer never runs: started
        // here with this configuration, for the callers of the no-argument getInstance().
        WorkManager.getInstance(this);
        appComponent = AppComponent2.builder().setModule(new AppModule(this)).build();
        // Sets the fields below; analyticsHelper is used right after, so this order must hold.
        appComponent.inject(this);
        BillingStarter.initialize(this);
        analyticsHelper.fetchReferrer();
        // A device already registered is skipped.
        new FcmRegistrar(this).register(false);
    }

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        // Default configuration, with no custom worker factory.
        return new Configuration.Builder().build();
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }
}
