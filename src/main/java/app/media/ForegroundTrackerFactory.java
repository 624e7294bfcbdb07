package app.media;

import android.app.Application;

import cover.CoverAnalytics;
import app.tasks.TaskScheduler;
import app.settings.AppSettings;

/**
 * Each get() builds a new ForegroundTracker, and each one registers its own lifecycle callbacks,
 * so two get() calls give two trackers that both react to every activity.
 */
public final class ForegroundTrackerFactory implements h5.a_2 {
    private final h5.a_2 applicationProvider;
    private final h5.a_2 sessionProvider;
    private final h5.a_2 notifierProvider;
    private final h5.a_2 preferencesProvider;

    public ForegroundTrackerFactory(h5.a_2 applicationProvider, h5.a_2 sessionProvider, h5.a_2 notifierProvider, h5.a_2 preferencesProvider) {
        this.applicationProvider = applicationProvider;
        this.sessionProvider = sessionProvider;
        this.notifierProvider = notifierProvider;
        this.preferencesProvider = preferencesProvider;
    }

    @Override
    public ForegroundTracker get() {
        // The casts fix the provider order as application, analytics, notifier, settings; a
        // provider of another type throws ClassCastException here.
        return newInstance((Application) applicationProvider.get(), (CoverAnalytics) sessionProvider.get(), (TaskScheduler) notifierProvider.get(), (AppSettings) preferencesProvider.get());
    }

    public static ForegroundTrackerFactory create(h5.a_2 applicationProvider,
                                                  h5.a_2 sessionProvider,
                                                  h5.a_2 notifierProvider,
                                                  h5.a_2 preferencesProvider) {
        return new ForegroundTrackerFactory(applicationProvider, sessionProvider, notifierProvider, preferencesProvider);
    }

    public static ForegroundTracker newInstance(Application application,
                                                CoverAnalytics analytics,
                                                TaskScheduler notifier,
                                                AppSettings preferences) {
        return new ForegroundTracker(application, analytics, notifier, preferences);
    }
}
