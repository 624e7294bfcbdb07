/*
 * Provider whose get builds a new CategoryViewModel from seven providers: application, repository,
 * alarm trigger, service controller, analytics, folder watcher and settings. The static create
 * mirrors the constructor. newInstance takes the resolved values in the order the
 * CategoryViewModel constructor expects.
 */
package com.fenrarel.galleryprotector.viewmodel;

import android.app.Application;

import javax.inject.Provider;
import app.media.AlarmTrigger;
import app.observer.FolderWatcher;
import app.repository.FileRepository;
import app.settings.AppSettings;

import cover.CoverAnalytics;

import com.fenrarel.galleryprotector.service.ServiceController;

public final class ServiceViewModelFactory implements Provider {
  private final Provider applicationProvider;

  private final Provider repositoryProvider;

  private final Provider overlayProvider;

  private final Provider serviceControllerProvider;

  private final Provider preferencesProvider;

  private final Provider helperProvider;

  private final Provider settingsProvider;

  /**
   * Parameter order matches create; the providers are only stored here and are first asked in get.
   */
  public ServiceViewModelFactory(Provider applicationProvider, Provider repositoryProvider,
      Provider overlayProvider, Provider serviceControllerProvider,
      Provider preferencesProvider, Provider helperProvider, Provider settingsProvider) {
    this.applicationProvider = applicationProvider;
    this.repositoryProvider = repositoryProvider;
    this.overlayProvider = overlayProvider;
    this.serviceControllerProvider = serviceControllerProvider;
    this.preferencesProvider = preferencesProvider;
    this.helperProvider = helperProvider;
    this.settingsProvider = settingsProvider;
  }

  public static ServiceViewModelFactory create(Provider applicationProvider,
      Provider repositoryProvider, Provider overlayProvider,
      Provider serviceControllerProvider, Provider preferencesProvider,
      Provider helperProvider, Provider settingsProvider) {
    return new ServiceViewModelFactory(applicationProvider, repositoryProvider, overlayProvider, serviceControllerProvider, preferencesProvider, helperProvider, settingsProvider);
  }

  /**
   * Arguments are passed by position: overlay is the AlarmTrigger, preferences the CoverAnalytics
   * and helper the FolderWatcher, so swapping two of them breaks the build or the wiring.
   */
  public static CategoryViewModel newInstance(Application application, FileRepository repository,
      AlarmTrigger overlay, ServiceController serviceController, CoverAnalytics preferences,
      FolderWatcher helper, AppSettings settings) {
    return new CategoryViewModel(application, repository, overlay, serviceController, preferences, helper, settings);
  }

  @Override
  public CategoryViewModel get() {
    // All seven providers are asked on every get and each result is cast to its parameter type, so
    // a provider of the wrong type fails here with ClassCastException.
    return newInstance((Application) applicationProvider.get(), (FileRepository) repositoryProvider.get(), (AlarmTrigger) overlayProvider.get(), (ServiceController) serviceControllerProvider.get(), (CoverAnalytics) preferencesProvider.get(), (FolderWatcher) helperProvider.get(), (AppSettings) settingsProvider.get());
  }
}
