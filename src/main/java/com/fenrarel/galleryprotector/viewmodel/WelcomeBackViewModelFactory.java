/*
 * Builds WelcomeBackViewModel from eleven Providers. create() returns the factory, and
 * createViewModel() calls the package-private constructor. get() resolves seven providers at once
 * and passes the scan, service, database and backup providers to the view model as Lazy. Those
 * four are requested from their providers only when the view model first uses them, on its
 * background paths. Each get() builds a new view model, and its constructor logs the welcome-back
 * init, so every call records one.
 */
package com.fenrarel.galleryprotector.viewmodel;

import android.app.Application;

import dagger.Lazy;

import dagger.internal.DoubleCheck;

import app.storage.FileCache;
import app.tasks.TaskScheduler;

import cover.CoverAnalytics;

import fingerprint.LockscreenLauncher;

import javax.inject.Provider;

import app.settings.AppSettings;

import app.folders.Hasher;

public final class WelcomeBackViewModelFactory implements Provider {
  private final Provider applicationProvider;

  private final Provider permissionRequesterProvider;

  /**
   * Wrapped as Lazy in get(). Its value is cast to ThumbnailJob only inside the view model, so a
   * wrong type surfaces when a scan starts.
   */
  private final Provider scanProvider;

  private final Provider serviceProvider;

  private final Provider databaseProvider;

  /**
   * Wrapped as Lazy in get(). Its value is cast to DatabaseHolder only when a backup restore runs,
   * so a wrong type surfaces there and not when the view model is built.
   */
  private final Provider backupProvider;

  private final Provider preferencesProvider;

  private final Provider settingsStoreProvider;

  /**
   * Yields the TaskScheduler that the view model uses to request extra permission.
   */
  private final Provider permissionCheckerProvider;

  private final Provider backupManagerProvider;

  private final Provider restorerProvider;

  /**
   * The raw Provider types give no type check here. Directly resolved values fail in get() on a
   * bad cast, and Lazy ones fail later at first use.
   */
  public WelcomeBackViewModelFactory(
      Provider applicationProvider,
      Provider permissionRequesterProvider,
      Provider scanProvider,
      Provider serviceProvider,
      Provider databaseProvider,
      Provider backupProvider,
      Provider preferencesProvider,
      Provider settingsStoreProvider,
      Provider permissionCheckerProvider,
      Provider backupManagerProvider,
      Provider restorerProvider) {
    this.applicationProvider = applicationProvider;
    this.permissionRequesterProvider = permissionRequesterProvider;
    this.scanProvider = scanProvider;
    this.serviceProvider = serviceProvider;
    this.databaseProvider = databaseProvider;
    this.backupProvider = backupProvider;
    this.preferencesProvider = preferencesProvider;
    this.settingsStoreProvider = settingsStoreProvider;
    this.permissionCheckerProvider = permissionCheckerProvider;
    this.backupManagerProvider = backupManagerProvider;
    this.restorerProvider = restorerProvider;
  }

  /**
   * Static entry point that gives the same result as calling the constructor.
   */
  public static WelcomeBackViewModelFactory create(
      Provider applicationProvider,
      Provider permissionRequesterProvider,
      Provider scanProvider,
      Provider serviceProvider,
      Provider databaseProvider,
      Provider backupProvider,
      Provider preferencesProvider,
      Provider settingsStoreProvider,
      Provider permissionCheckerProvider,
      Provider backupManagerProvider,
      Provider restorerProvider) {
    return new WelcomeBackViewModelFactory(applicationProvider, permissionRequesterProvider, scanProvider,
        serviceProvider, databaseProvider, backupProvider, preferencesProvider, settingsStoreProvider,
        permissionCheckerProvider, backupManagerProvider, restorerProvider);
  }

  /**
   * Four parameters are Lazy rather than Provider, so a caller outside get() must wrap those
   * dependencies itself.
   */
  public static WelcomeBackViewModel createViewModel(Application application,
      LockscreenLauncher permissionRequester, Lazy scanProvider, Lazy serviceProvider,
      Lazy databaseProvider, Lazy backupProvider, AppSettings preferences,
      CoverAnalytics settingsStore, TaskScheduler permissions, FileCache backupManager,
      Hasher restorer) {
    return new WelcomeBackViewModel(application,
        permissionRequester,
        scanProvider,
        serviceProvider,
        databaseProvider,
        backupProvider,
        preferences,
        settingsStore,
        permissions,
        backupManager, restorer);
  }

  /**
   * DoubleCheck.lazy wraps each provider in a Lazy that resolves once and caches the instance, so
   * repeated get() calls in the view model return the same object.
   */
  @Override
  public WelcomeBackViewModel get() {
    return createViewModel(((Application) applicationProvider.get()),
        ((LockscreenLauncher) permissionRequesterProvider.get()),
        DoubleCheck.lazy(scanProvider),
        DoubleCheck.lazy(serviceProvider),
        DoubleCheck.lazy(databaseProvider),
        DoubleCheck.lazy(backupProvider),
        ((AppSettings) preferencesProvider.get()),
        ((CoverAnalytics) settingsStoreProvider.get()),
        ((TaskScheduler) permissionCheckerProvider.get()),
        ((FileCache) backupManagerProvider.get()),
        ((Hasher) restorerProvider.get()));
  }
}
