package com.fenrarel.galleryprotector.viewmodel;

import android.app.Application;

import cover.CoverAnalytics;
import h5.a_2;
import app.settings.AppSettings;

/**
 * Provider for QuickScanViewModel; each get() builds a new instance from the three injected
 * providers.
 */
public final class QuickScanViewModelFactory implements a_2<QuickScanViewModel> {
  private final a_2<Application> applicationProvider;

  private final a_2<AppSettings> preferencesProvider;

  private final a_2<CoverAnalytics> analyticsProvider;

  public QuickScanViewModelFactory(
      a_2<Application> applicationProvider,
      a_2<AppSettings> preferencesProvider,
      a_2<CoverAnalytics> analyticsProvider) {
    this.applicationProvider = applicationProvider;
    this.preferencesProvider = preferencesProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public QuickScanViewModel get() {
    // Providers are resolved on every call, so each view model gets whatever instances the
    // providers hand out at that moment.
    return newInstance(
        applicationProvider.get(), preferencesProvider.get(), analyticsProvider.get());
  }

  public static QuickScanViewModelFactory create(
      a_2<Application> applicationProvider,
      a_2<AppSettings> preferencesProvider,
      a_2<CoverAnalytics> analyticsProvider) {
    return new QuickScanViewModelFactory(
        applicationProvider, preferencesProvider, analyticsProvider);
  }

  /**
   * Static constructor path, usable without a factory; the view model constructor is
   * package-private, so it must stay in this package.
   */
  public static QuickScanViewModel newInstance(
      Application application, AppSettings preferences, CoverAnalytics analytics) {
    return new QuickScanViewModel(application, preferences, analytics);
  }
}
