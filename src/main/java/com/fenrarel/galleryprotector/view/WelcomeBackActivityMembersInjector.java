/*
 * Static setters that store an EventBus into WelcomeBackActivity's storageHelper field and a
 * ViewModelProvider.Factory into viewModelFactory. onCreate reads both, so they must be set before
 * it runs.
 */
package com.fenrarel.galleryprotector.view;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import app.media.EventBus;

public abstract class WelcomeBackActivityMembersInjector implements MembersInjector<WelcomeBackActivity> {
  public static void injectStorageHelper(WelcomeBackActivity instance, EventBus helper) {
    instance.storageHelper = helper;
  }

  /**
   * Injects the factory member in an activity
   */
  public static void injectFactory(WelcomeBackActivity instance,
    ViewModelProvider.Factory factory) {
    instance.viewModelFactory = factory;
  }
}
