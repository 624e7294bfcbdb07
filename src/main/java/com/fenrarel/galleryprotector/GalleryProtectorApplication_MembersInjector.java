/*
 * Each static method assigns one injected field of the application. Those fields are
 * package-private, which is why this class must sit in the application's own package.
 */
package com.fenrarel.galleryprotector;

import app.classifier.ClassificationEngine;
import app.media.AnalyticsTracker;
import app.settings.AppSettings;

import com.fenrarel.galleryprotector.service.ServiceController;

import dagger.Lazy;
import dagger.MembersInjector;

import fingerprint.LockscreenLauncher;

/**
 * Sets the injected fields of the application object, right after it builds the component.
 */
public abstract class GalleryProtectorApplication_MembersInjector implements MembersInjector<GalleryProtectorApplication> {
    /**
     * The service controller arrives wrapped in dagger's Lazy, so its instance is not built until
     * get() is first called.
     */
    public static void injectServiceController(GalleryProtectorApplication instance, Lazy<ServiceController> serviceController) {
        instance.serviceController = serviceController;
    }

    public static void injectClassifier(GalleryProtectorApplication instance, ClassificationEngine classifier) {
        instance.classifier = classifier;
    }

    public static void injectAppPreferences(GalleryProtectorApplication instance, AppSettings appPreferences) {
        instance.appPreferences = appPreferences;
    }

    public static void injectAnalyticsHelper(GalleryProtectorApplication instance, AnalyticsTracker analyticsHelper) {
        instance.analyticsHelper = analyticsHelper;
    }

    /**
     * The launcher is only stored here. The field keeps the instance referenced for as long as the
     * application object lives.
     */
    public static void injectLockscreenLauncher(GalleryProtectorApplication instance, LockscreenLauncher lockscreenLauncher) {
        instance.lockscreenLauncher = lockscreenLauncher;
    }
}
