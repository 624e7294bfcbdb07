package com.fenrarel.galleryprotector.view.mediapicker;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

/**
 * Sets MediaSelectGridActivity's view model factory before its onCreate.
 */
public abstract class MediaSelectGridActivity_MembersInjector implements MembersInjector<MediaSelectGridActivity> {
  /**
   * Must run before onCreate, which builds the activity's view model from viewModelFactory.
   */
  public static void injectViewModelFactory(MediaSelectGridActivity instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
