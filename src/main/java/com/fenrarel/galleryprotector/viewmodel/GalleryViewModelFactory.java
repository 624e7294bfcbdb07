/*
 * Supplies GalleryViewModel instances from twelve injected Providers. create() builds the factory,
 * get() resolves every provider and casts each value, and createViewModel() passes the results to
 * the package-private constructor. Each get() call builds a new view model. Whether its
 * dependencies are shared with other objects depends on what each provider returns. Because the
 * constructor checks permission and may subscribe at once, get() does more than allocate.
 */
package com.fenrarel.galleryprotector.viewmodel;

import android.app.Application;

import app.media.AlarmTrigger;
import app.media.EventBus;
import app.scan.DelayedWorkJob;
import app.scan.LoadFirstPageJob;
import app.tasks.TaskScheduler;

import com.fenrarel.galleryprotector.service.ServiceController;

import cover.CoverAnalytics;

import javax.inject.Provider;

import app.support.DbCache;

import app.settings.AppSettings;

import app.repository.FileRepository;

public final class GalleryViewModelFactory implements Provider {
  private final Provider applicationProvider;

  private final Provider databaseProvider;

  private final Provider preferencesProvider;

  private final Provider scannerProvider;

  private final Provider serviceControllerProvider;

  private final Provider cleanerProvider;

  private final Provider fileStorageProvider;

  /**
   * Yields the CoverAnalytics passed as the constructor's coverAnalytics argument. It is separate
   * from settingsStoreProvider although both yield the same type.
   */
  private final Provider storeProvider;

  private final Provider permissionCheckerProvider;

  private final Provider jobSourceProvider;

  /**
   * Yields the CoverAnalytics that the view model keeps as settingsStore and uses for all its
   * logging calls.
   */
  private final Provider settingsStoreProvider;

  private final Provider eventBusProvider;

  /**
   * The raw Provider types give no type check here. A provider that yields the wrong type fails
   * only when get() casts it, with a ClassCastException.
   */
  public GalleryViewModelFactory(
      Provider applicationProvider,
      Provider databaseProvider,
      Provider preferencesProvider,
      Provider scannerProvider,
      Provider serviceControllerProvider,
      Provider cleanerProvider,
      Provider fileStorageProvider,
      Provider storeProvider,
      Provider permissionCheckerProvider,
      Provider jobSourceProvider,
      Provider settingsStoreProvider,
      Provider eventBusProvider) {
    this.applicationProvider = applicationProvider;
    this.databaseProvider = databaseProvider;
    this.preferencesProvider = preferencesProvider;
    this.scannerProvider = scannerProvider;
    this.serviceControllerProvider = serviceControllerProvider;
    this.cleanerProvider = cleanerProvider;
    this.fileStorageProvider = fileStorageProvider;
    this.storeProvider = storeProvider;
    this.permissionCheckerProvider = permissionCheckerProvider;
    this.jobSourceProvider = jobSourceProvider;
    this.settingsStoreProvider = settingsStoreProvider;
    this.eventBusProvider = eventBusProvider;
  }

  /**
   * Static entry point that gives the same result as calling the constructor.
   */
  public static GalleryViewModelFactory create(
      Provider applicationProvider,
      Provider databaseProvider,
      Provider preferencesProvider,
      Provider scannerProvider,
      Provider serviceControllerProvider,
      Provider cleanerProvider,
      Provider fileStorageProvider,
      Provider storeProvider,
      Provider permissionCheckerProvider,
      Provider jobSourceProvider,
      Provider settingsStoreProvider,
      Provider eventBusProvider) {
    return new GalleryViewModelFactory(applicationProvider, databaseProvider, preferencesProvider,
        scannerProvider, serviceControllerProvider, cleanerProvider, fileStorageProvider, storeProvider,
        permissionCheckerProvider, jobSourceProvider, settingsStoreProvider, eventBusProvider);
  }

  /**
   * Sits in the same package as GalleryViewModel, which lets it call the package-private
   * constructor. Callers that already hold the dependencies can use it without providers.
   */
  public static GalleryViewModel createViewModel(Application application,
      FileRepository _database, AppSettings _preferences, LoadFirstPageJob _scanner, ServiceController _serviceController,
      DelayedWorkJob _cleaner, DbCache _fileStorage, CoverAnalytics _store, TaskScheduler _permissionChecker, AlarmTrigger _jobSource,
      CoverAnalytics _settingsStore, EventBus _eventBus) {
    return new GalleryViewModel(application, _database, _preferences, _scanner, _serviceController, _cleaner, _fileStorage, _store, _permissionChecker, _jobSource, _settingsStore, _eventBus);
  }

  @Override
  public GalleryViewModel get() {
    // Argument order must match createViewModel. Swapping the store and settings-store providers
    // would still compile and pass the casts, but would deliver the wrong instance.
    return createViewModel(((Application) applicationProvider.get()),
        ((FileRepository) databaseProvider.get()),
        ((AppSettings) preferencesProvider.get()),
        ((LoadFirstPageJob) scannerProvider.get()),
        ((ServiceController) serviceControllerProvider.get()),
        ((DelayedWorkJob) cleanerProvider.get()),
        ((DbCache) fileStorageProvider.get()),
        ((CoverAnalytics) storeProvider.get()),
        ((TaskScheduler) permissionCheckerProvider.get()),
        ((AlarmTrigger) jobSourceProvider.get()),
        ((CoverAnalytics) settingsStoreProvider.get()),
        ((EventBus) eventBusProvider.get()));
  }
}
