package com.fenrarel.galleryprotector.view.mediapicker;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

/**
 * Sets MediaSelectActivity's view model factory before its onCreate.
 */
public abstract class MediaSelectActivity_MembersInjector implements MembersInjector<MediaSelectActivity> {
  public static void injectViewModelFactory(MediaSelectActivity instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
