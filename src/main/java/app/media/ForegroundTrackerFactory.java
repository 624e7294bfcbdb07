/*
 * Injection provider that builds a new ForegroundTracker on every get call. It pulls the
 * Application, CoverAnalytics, TaskScheduler and AppSettings from four supplied providers and
 * casts each to its type. create wraps the providers in a factory. newInstance calls the
 * constructor directly, which also registers the tracker for activity callbacks.
 */
package app.media;

import android.app.Application;

import cover.CoverAnalytics;
import app.tasks.TaskScheduler;
import app.settings.AppSettings;
import javax.inject.Provider;

public final class ForegroundTrackerFactory implements Provider {
    private final Provider applicationProvider;
    /**
     * Despite its name, this provider supplies the CoverAnalytics argument.
     */
    private final Provider sessionProvider;
    private final Provider notifierProvider;
    private final Provider preferencesProvider;

    public ForegroundTrackerFactory(Provider applicationProvider, Provider sessionProvider, Provider notifierProvider, Provider preferencesProvider) {
        this.applicationProvider = applicationProvider;
        this.sessionProvider = sessionProvider;
        this.notifierProvider = notifierProvider;
        this.preferencesProvider = preferencesProvider;
    }

    @Override
    public ForegroundTracker get() {
        // The providers are untyped, so a provider yielding the wrong type fails here with a
        // ClassCastException at get time, not when the factory is built.
        return newInstance((Application) applicationProvider.get(), (CoverAnalytics) sessionProvider.get(), (TaskScheduler) notifierProvider.get(), (AppSettings) preferencesProvider.get());
    }

    public static ForegroundTrackerFactory create(Provider applicationProvider,
                                                  Provider sessionProvider,
                                                  Provider notifierProvider,
                                                  Provider preferencesProvider) {
        return new ForegroundTrackerFactory(applicationProvider, sessionProvider, notifierProvider, preferencesProvider);
    }

    public static ForegroundTracker newInstance(Application application,
                                                CoverAnalytics analytics,
                                                TaskScheduler notifier,
                                                AppSettings preferences) {
        return new ForegroundTracker(application, analytics, notifier, preferences);
    }
}
