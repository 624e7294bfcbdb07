/*
 * Supplies FileListViewModel instances from eleven injected Providers. create() builds the
 * factory, get() resolves every provider and casts each value, and createViewModel() passes the
 * results to the constructor. Several provider names differ from the types their values are cast
 * to. permissionRequesterProvider yields a FingerprintAuthenticator, repositoryProvider a
 * FolderWatcher, cacheProvider a ProtectSharedFilesAction and sharedPrefsProvider a FileTracker.
 * The cast in get(), not the name, decides what each provider must supply.
 */
package com.fenrarel.galleryprotector.viewmodel;

import android.app.Application;

import app.scan.LoadFirstPageJob;
import app.scan.ProtectSharedFilesAction;

import com.fenrarel.galleryprotector.service.ServiceController;

import cover.CoverAnalytics;

import tracking.FileTracker;

import javax.inject.Provider;

import app.support.DbCache;

import app.settings.AppSettings;

import app.repository.FileRepository;

import app.observer.FolderWatcher;

import fingerprint.FingerprintAuthenticator;

public final class ProviderViewModelFactory implements Provider {
  private final Provider applicationProvider;

  private final Provider databaseProvider;

  private final Provider preferencesProvider;

  private final Provider scannerProvider;

  /**
   * Must yield a FingerprintAuthenticator, the type get() casts it to.
   */
  private final Provider permissionRequesterProvider;

  /**
   * Must yield a FolderWatcher, the type get() casts it to.
   */
  private final Provider repositoryProvider;

  private final Provider fileStorageProvider;

  private final Provider settingsStoreProvider;

  /**
   * Must yield a ProtectSharedFilesAction, the type get() casts it to.
   */
  private final Provider cacheProvider;

  /**
   * Must yield a FileTracker, the type get() casts it to.
   */
  private final Provider sharedPrefsProvider;

  private final Provider serviceControllerProvider;

  /**
   * The raw Provider types give no type check here. A provider that yields the wrong type fails
   * only when get() casts it, with a ClassCastException.
   */
  public ProviderViewModelFactory(
      Provider applicationProvider,
      Provider databaseProvider,
      Provider preferencesProvider,
      Provider scannerProvider,
      Provider permissionRequesterProvider,
      Provider repositoryProvider,
      Provider fileStorageProvider,
      Provider settingsStoreProvider,
      Provider cacheProvider,
      Provider sharedPrefsProvider,
      Provider serviceControllerProvider) {
    this.applicationProvider = applicationProvider;
    this.databaseProvider = databaseProvider;
    this.preferencesProvider = preferencesProvider;
    this.scannerProvider = scannerProvider;
    this.permissionRequesterProvider = permissionRequesterProvider;
    this.repositoryProvider = repositoryProvider;
    this.fileStorageProvider = fileStorageProvider;
    this.settingsStoreProvider = settingsStoreProvider;
    this.cacheProvider = cacheProvider;
    this.sharedPrefsProvider = sharedPrefsProvider;
    this.serviceControllerProvider = serviceControllerProvider;
  }

  /**
   * Static entry point that gives the same result as calling the constructor.
   */
  public static ProviderViewModelFactory create(
      Provider applicationProvider,
      Provider databaseProvider,
      Provider preferencesProvider,
      Provider scannerProvider,
      Provider permissionRequesterProvider,
      Provider repositoryProvider,
      Provider fileStorageProvider,
      Provider settingsStoreProvider,
      Provider cacheProvider,
      Provider sharedPrefsProvider,
      Provider serviceControllerProvider) {
    return new ProviderViewModelFactory(applicationProvider, databaseProvider,
        preferencesProvider, scannerProvider, permissionRequesterProvider, repositoryProvider, fileStorageProvider,
        settingsStoreProvider, cacheProvider, sharedPrefsProvider, serviceControllerProvider);
  }

  /**
   * Takes the dependencies already resolved, so a caller holding them can build the view model
   * without providers.
   */
  public static FileListViewModel createViewModel(Application application,
      FileRepository _database, AppSettings _preferences, LoadFirstPageJob _scanner, FingerprintAuthenticator _permissionRequester,
      FolderWatcher _folderWatcher, DbCache _fileStorage, CoverAnalytics _settingsStore,
      ProtectSharedFilesAction _cache, FileTracker _sharedPrefs, ServiceController _serviceController) {
    return new FileListViewModel(application, _database, _preferences, _scanner, _permissionRequester, _folderWatcher, _fileStorage, _settingsStore, _cache, _sharedPrefs, _serviceController);
  }

  @Override
  public FileListViewModel get() {
    // Each call resolves all eleven providers again and builds a new view model. The argument
    // order has to match createViewModel's parameters one for one.
    return createViewModel(((Application) applicationProvider.get()),
        ((FileRepository) databaseProvider.get()),
        ((AppSettings) preferencesProvider.get()),
        ((LoadFirstPageJob) scannerProvider.get()),
        ((FingerprintAuthenticator) permissionRequesterProvider.get()),
        ((FolderWatcher) repositoryProvider.get()),
        ((DbCache) fileStorageProvider.get()),
        ((CoverAnalytics) settingsStoreProvider.get()),
        ((ProtectSharedFilesAction) cacheProvider.get()),
        ((FileTracker) sharedPrefsProvider.get()),
        ((ServiceController) serviceControllerProvider.get()));
  }
}
