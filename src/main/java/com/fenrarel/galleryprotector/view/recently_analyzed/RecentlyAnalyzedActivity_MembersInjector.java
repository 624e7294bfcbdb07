package com.fenrarel.galleryprotector.view.recently_analyzed;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

/**
 * Sets RecentlyAnalyzedActivity's view model factory before its onCreate.
 */
public abstract class RecentlyAnalyzedActivity_MembersInjector implements MembersInjector<RecentlyAnalyzedActivity> {
  /**
   * Must run before onCreate, which builds RecentlyAnalyzedViewModel from this factory.
   */
  public static void injectViewModelFactory(RecentlyAnalyzedActivity instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
