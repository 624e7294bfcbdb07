/*
 * Provider whose get builds a new RecentlyAnalyzedViewModel each time from an Application and a
 * FileRepository pulled from its two providers. create builds the factory, and newInstance builds
 * the ViewModel from values already resolved.
 */
package com.fenrarel.galleryprotector.viewmodel;

import android.app.Application;

import javax.inject.Provider;
import app.repository.FileRepository;

public final class RecentlyAnalyzedViewModelFactory implements Provider {
  private final Provider applicationProvider;

  private final Provider repositoryProvider;

  public RecentlyAnalyzedViewModelFactory(Provider applicationProvider,
      Provider repositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.repositoryProvider = repositoryProvider;
  }

  public static RecentlyAnalyzedViewModelFactory create(Provider applicationProvider,
      Provider repositoryProvider) {
    return new RecentlyAnalyzedViewModelFactory(applicationProvider, repositoryProvider);
  }

  public static RecentlyAnalyzedViewModel newInstance(Application application,
      FileRepository repository) {
    return new RecentlyAnalyzedViewModel(application, repository);
  }

  @Override
  public RecentlyAnalyzedViewModel get() {
    // Both providers are asked again on each call and their results are cast, so nothing is cached
    // here and a provider of the wrong type fails with ClassCastException.
    return newInstance((Application) applicationProvider.get(), (FileRepository) repositoryProvider.get());
  }
}
