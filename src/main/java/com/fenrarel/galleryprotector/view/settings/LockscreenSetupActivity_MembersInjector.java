package com.fenrarel.galleryprotector.view.settings;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

/**
 * viewModelFactory must be set before LockscreenSetupActivity.onCreate builds PinCodeViewModel.
 */
public abstract class LockscreenSetupActivity_MembersInjector implements MembersInjector<LockscreenSetupActivity> {
  /**
   * Writes the field directly, so viewModelFactory must stay package-visible.
   */
  public static void injectViewModelFactory(LockscreenSetupActivity instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
