/*
 * Static setters that place a dagger Lazy into SplashScreen's injector field and a
 * ViewModelProvider.Factory into viewModelFactory. onCreate needs the factory before it builds
 * StartupViewModel.
 */
package com.fenrarel.galleryprotector.view;

import androidx.lifecycle.ViewModelProvider;

import dagger.Lazy;
import dagger.MembersInjector;

public abstract class SplashScreenMembersInjector implements MembersInjector<SplashScreen> {
  public static void injectDispatcher(SplashScreen instance, Lazy dispatcher) {
    instance.injector = dispatcher;
  }

  /**
   * Injects the factory member in an activity
   */
  public static void injectFactory(SplashScreen instance, ViewModelProvider.Factory factory) {
    instance.viewModelFactory = factory;
  }
}
