package app.tasks;

import androidx.annotation.Nullable;

import io.reactivex.Single;

/**
 * Runs the startup checks that have not run yet, in the order registered. Once onboarding is
 * done, the app coming to the foreground or the splash runs all of them; request runs those up to
 * a priority. A registered listener sees the progress messages, resetPending when a run is done and
 * onServiceStopped when a check failed.
 */
public interface TaskScheduler {

    /**
     * Callbacks always arrive on the main thread.
     */
    interface Listener {
        void showMessage(String message);

        void resetPending();

        void onServiceStopped();
    }

    /** True while checks are running. */
    boolean isActive();

    /** The last progress message of the running checks, or null. */
    String getStatus();

    void register(Listener listener);

    void unregister();

    /** True while some check has not run yet. */
    boolean hasPendingRequest();

    /** Runs the checks not yet run up to maxPriority; true when all of them passed. */
    Single<Boolean> request(int maxPriority, @Nullable StartupChecksBase.Reporter reporter);

    /**
     * Starts a full background run only when onboarding is done, a check is pending and no run is
     * active.
     */
    void onAppForeground();
}
