/*
 * Dagger-style Provider that builds a new RateDialogController on each get from the settings,
 * BillingManager and analytics providers. create and newInstance offer the same two entry points
 * as the other factories.
 */
package com.fenrarel.galleryprotector.viewmodel;

import app.media.BillingManager;
import javax.inject.Provider;
import app.settings.AppSettings;

import cover.CoverAnalytics;

public final class RateDialogControllerFactory implements Provider<RateDialogController> {
  private final Provider<AppSettings> preferencesProvider;

  private final Provider<BillingManager> shareProvider;

  private final Provider<CoverAnalytics> analyticsProvider;

  public RateDialogControllerFactory(
      Provider<AppSettings> preferencesProvider,
      Provider<BillingManager> shareProvider,
      Provider<CoverAnalytics> analyticsProvider) {
    this.preferencesProvider = preferencesProvider;
    this.shareProvider = shareProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public RateDialogController get() {
    // Each call asks the providers again, so the factory holds no controller.
    return newInstance(
        preferencesProvider.get(), shareProvider.get(), analyticsProvider.get());
  }

  public static RateDialogControllerFactory create(
      Provider<AppSettings> preferencesProvider,
      Provider<BillingManager> shareProvider,
      Provider<CoverAnalytics> analyticsProvider) {
    return new RateDialogControllerFactory(
        preferencesProvider, shareProvider, analyticsProvider);
  }

  public static RateDialogController newInstance(
      AppSettings preferences, BillingManager share, CoverAnalytics analytics) {
    return new RateDialogController(preferences, share, analytics);
  }
}
