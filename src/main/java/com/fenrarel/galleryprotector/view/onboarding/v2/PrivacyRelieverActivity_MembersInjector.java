package com.fenrarel.galleryprotector.view.onboarding.v2;

import app.media.EventBus;
import app.settings.AppSettings;
import cover.CoverAnalytics;
import dagger.MembersInjector;

/**
 * Sets PrivacyRelieverActivity's members before its onCreate logs the disclaimer.
 */
public abstract class PrivacyRelieverActivity_MembersInjector implements MembersInjector<PrivacyRelieverActivity> {
  /**
   * Each setter writes one package-visible field directly. All must run before onCreate, which
   * uses analyticsTracker.
   */
  public static void injectAppPreferences(PrivacyRelieverActivity instance, AppSettings appPreferences) {
    instance.appPreferences = appPreferences;
  }

  public static void injectAnalyticsTracker(PrivacyRelieverActivity instance, CoverAnalytics analyticsTracker) {
    instance.analyticsTracker = analyticsTracker;
  }

  public static void injectPermissionHelper(PrivacyRelieverActivity instance, EventBus permissionHelper) {
    instance.permissionHelper = permissionHelper;
  }
}
