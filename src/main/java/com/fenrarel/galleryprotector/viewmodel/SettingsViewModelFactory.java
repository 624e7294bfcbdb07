/*
 * Provider whose get builds a new SettingsViewModel from seven providers. The service controller
 * provider is wrapped in DoubleCheck.lazy instead of being asked directly. The controller is
 * therefore obtained only when the ViewModel first calls get on it, and that Lazy then returns the
 * same instance each time. create and newInstance mirror the two constructors for direct use.
 */
package com.fenrarel.galleryprotector.viewmodel;

import android.app.Application;

import app.power.FileFilter2;
import javax.inject.Provider;
import dagger.Lazy;
import dagger.internal.DoubleCheck;
import app.media.AlarmTrigger;
import app.scan.ClearRepositoryAction;
import app.settings.AppSettings;

import cover.CoverAnalytics;

public final class SettingsViewModelFactory implements Provider {
  private final Provider applicationProvider;

  private final Provider settingsProvider;

  private final Provider preferencesProvider;

  private final Provider serviceControllerProvider;

  private final Provider purchasesProvider;

  private final Provider overlayProvider;

  private final Provider featureStateProvider;

  /**
   * Argument order is fixed and matches create; no provider is asked until get.
   */
  public SettingsViewModelFactory(Provider applicationProvider,
      Provider settingsProvider, Provider preferencesProvider,
      Provider serviceControllerProvider, Provider purchasesProvider,
      Provider overlayProvider, Provider featureStateProvider) {
    this.applicationProvider = applicationProvider;
    this.settingsProvider = settingsProvider;
    this.preferencesProvider = preferencesProvider;
    this.serviceControllerProvider = serviceControllerProvider;
    this.purchasesProvider = purchasesProvider;
    this.overlayProvider = overlayProvider;
    this.featureStateProvider = featureStateProvider;
  }

  public static SettingsViewModelFactory create(Provider applicationProvider,
      Provider settingsProvider, Provider preferencesProvider,
      Provider serviceControllerProvider, Provider purchasesProvider,
      Provider overlayProvider, Provider featureStateProvider) {
    return new SettingsViewModelFactory(applicationProvider, settingsProvider, preferencesProvider, serviceControllerProvider, purchasesProvider, overlayProvider, featureStateProvider);
  }

  public static SettingsViewModel newInstance(Application application, AppSettings settings,
      CoverAnalytics preferences, Lazy serviceController, ClearRepositoryAction purchases,
      AlarmTrigger drawer, FileFilter2 featureState) {
    return new SettingsViewModel(application, settings, preferences, serviceController, purchases, drawer, featureState);
  }

  @Override
  public SettingsViewModel get() {
    // Six providers are asked and cast on each get. A new Lazy wrapper is made each time, so the
    // controller is cached per ViewModel, not shared across ViewModels.
    return newInstance((Application) applicationProvider.get(), (AppSettings) settingsProvider.get(), (CoverAnalytics) preferencesProvider.get(), DoubleCheck.lazy(serviceControllerProvider), (ClearRepositoryAction) purchasesProvider.get(), (AlarmTrigger) overlayProvider.get(), (FileFilter2) featureStateProvider.get());
  }
}
