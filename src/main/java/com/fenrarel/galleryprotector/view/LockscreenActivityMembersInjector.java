/*
 * Stores the given ViewModelProvider.Factory into LockscreenActivity's viewModelFactory field,
 * replacing whatever it held before.
 */
package com.fenrarel.galleryprotector.view;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

public abstract class LockscreenActivityMembersInjector implements MembersInjector<LockscreenActivity> {
  /**
   * Injects the factory member in an activity
   */
  public static void injectFactory(LockscreenActivity instance,
    ViewModelProvider.Factory factory) {
    instance.viewModelFactory = factory;
  }
}
