/*
 * Static setters for MediaGalleryActivity's package-visible fields. Each one assigns what it is
 * given, null included. The component must call them all before onCreate, because onCreate
 * subscribes on the event bus, builds the view model from the factory, and posts events right
 * away.
 */
package com.fenrarel.galleryprotector.view.main.gallery;

import androidx.lifecycle.ViewModelProvider;

import com.fenrarel.galleryprotector.viewmodel.RateDialogController;

import app.media.EventBus;
import app.observer.FolderWatcher;
import app.settings.AppSettings;
import cache.FileCache;
import cover.CoverAnalytics;
import dagger.MembersInjector;

/**
 * Sets MediaGalleryActivity's members before its onCreate builds the view model.
 */
public abstract class MediaGalleryActivity_MembersInjector implements MembersInjector<MediaGalleryActivity> {
  /**
   * onCreate adds its page listener and its FrameCachedEvent subscription to this bus, so a null
   * here fails at the first page event.
   */
  public static void injectPermissionHelper(MediaGalleryActivity instance, EventBus permissionHelper) {
    instance.permissionHelper = permissionHelper;
  }

  /**
   * This is read on every page shown and every info sheet opened, to log views.
   */
  public static void injectAnalyticsTracker(MediaGalleryActivity instance, CoverAnalytics analyticsTracker) {
    instance.analyticsTracker = analyticsTracker;
  }

  /**
   * onCreate passes this factory to ViewModelProvider to get GalleryViewModel2.
   */
  public static void injectViewModelFactory(MediaGalleryActivity instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectAppPreferences(MediaGalleryActivity instance, AppSettings appPreferences) {
    instance.appPreferences = appPreferences;
  }

  public static void injectRateDialogController(MediaGalleryActivity instance, RateDialogController rateDialogController) {
    instance.rateDialogController = rateDialogController;
  }

  public static void injectVaultStorage(MediaGalleryActivity instance, FileCache vaultStorage) {
    instance.vaultStorage = vaultStorage;
  }

  public static void injectScanManager(MediaGalleryActivity instance, FolderWatcher scanManager) {
    instance.scanManager = scanManager;
  }
}
