/*
 * Dependency-injection provider for AutoHideViewModel: it holds one Provider per constructor
 * argument and, on each get(), resolves all seven and passes them through newInstance to the
 * package-private constructor. create builds the factory from providers, and newInstance builds a
 * view model from values that are already resolved.
 */
package com.fenrarel.galleryprotector.viewmodel;

import android.app.Application;

import app.media.AlarmTrigger;
import app.media.EventBus;

import com.fenrarel.galleryprotector.service.ServiceController;

import app.settings.AppSettings;

import cover.CoverAnalytics;

import app.repository.FileRepository;

import javax.inject.Provider;

/**
 * Raw Provider types, so get() casts each resolved value; the casts must follow the constructor
 * order: application, repository, service controller, trigger, settings, analytics, event bus.
 */
public final class AutoHideViewModel_Factory implements Provider {
    private final Provider applicationProvider;

    private final Provider repositoryProvider;

    private final Provider serviceControllerProvider;

    private final Provider settingsProvider;

    private final Provider preferencesProvider;

    private final Provider analyticsProvider;

    private final Provider sessionStateProvider;

    /**
     * The second argument supplies the FileRepository and is stored as repositoryProvider.
     */
    public AutoHideViewModel_Factory(Provider applicationProvider, Provider fileRepositoryProvider,
                                     Provider serviceControllerProvider, Provider settingsProvider, Provider preferencesProvider,
                                     Provider analyticsProvider, Provider sessionStateProvider) {
        this.applicationProvider = applicationProvider;
        this.repositoryProvider = fileRepositoryProvider;
        this.serviceControllerProvider = serviceControllerProvider;
        this.settingsProvider = settingsProvider;
        this.preferencesProvider = preferencesProvider;
        this.analyticsProvider = analyticsProvider;
        this.sessionStateProvider = sessionStateProvider;
    }

    public static AutoHideViewModel_Factory create(Provider applicationProvider,
                                                   Provider fileRepositoryProvider, Provider serviceControllerProvider,
                                                   Provider settingsProvider, Provider preferencesProvider,
                                                   Provider analyticsProvider, Provider sessionStateProvider) {
        return new AutoHideViewModel_Factory(applicationProvider,
                fileRepositoryProvider,
                serviceControllerProvider,
                settingsProvider,
                preferencesProvider,
                analyticsProvider,
                sessionStateProvider);
    }

    /**
     * Sits in the same package as the view model, which lets it call the package-private
     * constructor.
     */
    public static AutoHideViewModel newInstance(Application application,
                                                FileRepository fileRepository,
                                                ServiceController serviceController,
                                                AlarmTrigger settings,
                                                AppSettings preferences,
                                                CoverAnalytics analytics,
                                                EventBus sessionState) {
        return new AutoHideViewModel(application,
                fileRepository,
                serviceController,
                settings,
                preferences,
                analytics,
                sessionState);
    }


    /**
     * Every call resolves each provider again and builds a new view model; whether the
     * dependencies are shared depends on the providers.
     */
    @Override
    public AutoHideViewModel get() {
        // A provider whose value does not match its cast fails here with ClassCastException.
        return newInstance((Application) applicationProvider.get(),
                (FileRepository) repositoryProvider.get(),
                (ServiceController) serviceControllerProvider.get(),
                (AlarmTrigger) settingsProvider.get(),
                (AppSettings) preferencesProvider.get(),
                (CoverAnalytics) analyticsProvider.get(),
                (EventBus) sessionStateProvider.get());
    }
}
