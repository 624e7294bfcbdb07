package com.fenrarel.galleryprotector.viewmodel;

import app.media.ShareController;
import h5.a_2;
import app.settings.AppSettings;

import cover.CoverAnalytics;

/**
 * Provider for RateDialogController; each get() resolves the three providers and builds a new
 * controller.
 */
public final class RateDialogControllerFactory implements a_2<RateDialogController> {
  private final a_2<AppSettings> preferencesProvider;

  private final a_2<ShareController> shareProvider;

  private final a_2<CoverAnalytics> analyticsProvider;

  public RateDialogControllerFactory(
      a_2<AppSettings> preferencesProvider,
      a_2<ShareController> shareProvider,
      a_2<CoverAnalytics> analyticsProvider) {
    this.preferencesProvider = preferencesProvider;
    this.shareProvider = shareProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public RateDialogController get() {
    // Providers are resolved on every call rather than cached in the factory.
    return newInstance(
        preferencesProvider.get(), shareProvider.get(), analyticsProvider.get());
  }

  public static RateDialogControllerFactory create(
      a_2<AppSettings> preferencesProvider,
      a_2<ShareController> shareProvider,
      a_2<CoverAnalytics> analyticsProvider) {
    return new RateDialogControllerFactory(
        preferencesProvider, shareProvider, analyticsProvider);
  }

  /**
   * Static construction path that takes the resolved dependencies directly.
   */
  public static RateDialogController newInstance(
      AppSettings preferences, ShareController share, CoverAnalytics analytics) {
    return new RateDialogController(preferences, share, analytics);
  }
}
