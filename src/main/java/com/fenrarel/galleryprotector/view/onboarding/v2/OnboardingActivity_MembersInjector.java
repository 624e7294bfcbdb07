package com.fenrarel.galleryprotector.view.onboarding.v2;

import androidx.lifecycle.ViewModelProvider;

import app.media.EventBus;
import app.settings.AppSettings;
import cover.CoverAnalytics;
import dagger.MembersInjector;

/**
 * Sets OnboardingActivity's members; they must be set before onCreate builds the view model and
 * subscribes to the permission events right after super.onCreate.
 */
public abstract class OnboardingActivity_MembersInjector implements MembersInjector<OnboardingActivity> {
  /**
   * Each setter writes the field directly, so these fields must stay visible to this package.
   */
  public static void injectViewModelFactory(OnboardingActivity instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectAppPreferences(OnboardingActivity instance, AppSettings appPreferences) {
    instance.settingsStore = appPreferences;
  }

  /**
   * Parameter and field names differ: analyticsTracker is stored as permissionHandler, and
   * permissionHelper as permissionEvents.
   */
  public static void injectAnalyticsTracker(OnboardingActivity instance, CoverAnalytics analyticsTracker) {
    instance.permissionHandler = analyticsTracker;
  }

  public static void injectPermissionHelper(OnboardingActivity instance, EventBus permissionHelper) {
    instance.permissionEvents = permissionHelper;
  }
}
