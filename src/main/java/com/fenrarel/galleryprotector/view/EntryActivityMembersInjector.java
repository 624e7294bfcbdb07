/*
 * Static setters that store injected objects into fields of EntryActivity, each method writing its
 * single argument into one named field. Nothing is checked, so a null argument leaves the field
 * null, and calling a setter again replaces the earlier value.
 */
package com.fenrarel.galleryprotector.view;

import androidx.lifecycle.ViewModelProvider;

import dagger.Lazy;
import dagger.MembersInjector;
import app.media.AlarmTrigger;
import app.media.AnalyticsTracker;
import app.media.PreferenceStore;
import cover.CoverAnalytics;

public abstract class EntryActivityMembersInjector implements MembersInjector<EntryActivity> {
  /**
   * Each setter takes the instance first and the object to store second, matching the
   * MembersInjector static-helper shape used across these injector classes.
   */
  public static void injectLifecycleFactory(EntryActivity instance, CoverAnalytics analytics) {
    instance.lifecycleFactory = analytics;
  }

  public static void injectAppInitializer(EntryActivity instance, PreferenceStore settings) {
    instance.appInitializer = settings;
  }

  public static void injectSettingsStore(EntryActivity instance, AnalyticsTracker tracker) {
    instance.settingsStore = tracker;
  }

  public static void injectLockStateProvider(EntryActivity instance, Lazy injector) {
    instance.lockStateProvider = injector;
  }

  public static void injectAnalyticsTracker(EntryActivity instance, AlarmTrigger trigger) {
    instance.analyticsTracker = trigger;
  }

  public static void injectFeatureFlags(EntryActivity instance, Lazy dispatcher) {
    instance.featureFlags = dispatcher;
  }

  /**
   * Injects the factory member in an activity
   */
  public static void injectFactory(
    EntryActivity instance, ViewModelProvider.Factory factory) {
    instance.viewModelFactory = factory;
  }
}
