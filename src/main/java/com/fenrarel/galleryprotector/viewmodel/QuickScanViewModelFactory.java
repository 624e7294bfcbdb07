/*
 * Dagger-style Provider that builds a new QuickScanViewModel on each get, taking each dependency
 * from its own provider. create wraps the providers in a factory, and newInstance calls the
 * package-private constructor directly.
 */
package com.fenrarel.galleryprotector.viewmodel;

import android.app.Application;

import cover.CoverAnalytics;
import javax.inject.Provider;
import app.settings.AppSettings;

public final class QuickScanViewModelFactory implements Provider<QuickScanViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<AppSettings> preferencesProvider;

  private final Provider<CoverAnalytics> analyticsProvider;

  public QuickScanViewModelFactory(
      Provider<Application> applicationProvider,
      Provider<AppSettings> preferencesProvider,
      Provider<CoverAnalytics> analyticsProvider) {
    this.applicationProvider = applicationProvider;
    this.preferencesProvider = preferencesProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public QuickScanViewModel get() {
    // Each call asks the providers again, so this factory caches no view model or dependency.
    return newInstance(
        applicationProvider.get(), preferencesProvider.get(), analyticsProvider.get());
  }

  public static QuickScanViewModelFactory create(
      Provider<Application> applicationProvider,
      Provider<AppSettings> preferencesProvider,
      Provider<CoverAnalytics> analyticsProvider) {
    return new QuickScanViewModelFactory(
        applicationProvider, preferencesProvider, analyticsProvider);
  }

  public static QuickScanViewModel newInstance(
      Application application, AppSettings preferences, CoverAnalytics analytics) {
    return new QuickScanViewModel(application, preferences, analytics);
  }
}
