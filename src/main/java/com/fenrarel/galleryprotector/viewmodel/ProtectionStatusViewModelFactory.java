/*
 * Provider whose get builds a new ProtectionStatusViewModel each time from an Application and an
 * AppSettings pulled from two injected providers. The static create builds the factory, and
 * newInstance builds the ViewModel from values already resolved.
 */
package com.fenrarel.galleryprotector.viewmodel;

import android.app.Application;

import javax.inject.Provider;
import app.settings.AppSettings;

public final class ProtectionStatusViewModelFactory implements Provider {
  private final Provider applicationProvider;

  private final Provider settingsProvider;

  public ProtectionStatusViewModelFactory(Provider applicationProvider,
      Provider settingsProvider) {
    this.applicationProvider = applicationProvider;
    this.settingsProvider = settingsProvider;
  }

  public static ProtectionStatusViewModelFactory create(Provider applicationProvider,
      Provider settingsProvider) {
    return new ProtectionStatusViewModelFactory(applicationProvider, settingsProvider);
  }

  public static ProtectionStatusViewModel newInstance(Application application,
      AppSettings settings) {
    return new ProtectionStatusViewModel(application, settings);
  }

  @Override
  public ProtectionStatusViewModel get() {
    // Both providers are asked again on every call, and their results are cast to the exact
    // parameter types; a provider of another type fails here with ClassCastException.
    return newInstance((Application) applicationProvider.get(), (AppSettings) settingsProvider.get());
  }
}
