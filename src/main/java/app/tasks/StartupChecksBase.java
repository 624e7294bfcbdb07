package app.tasks;

import android.content.Context;

import androidx.annotation.Nullable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.media.StorageUtils;
import app.settings.AppSettings;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import timber.log.Timber;

/**
 * The startup check runner. Checks run in the order registered; the highest priority that passed
 * is recorded, so each runs once, and a later version's checks (higher priorities) run on the
 * next start.
 */
public abstract class StartupChecksBase implements TaskScheduler {

    public interface Reporter {
        void report(String message);
    }

    /** The last check run is the version the splash reads: a database with none is an earlier install's. */
    private static final String KEY_LAST_CHECK = "last_version";
    /**
     * The checks that rework what an earlier version stored, up to the files' category and kind
     * (32); the scan setup after them runs on every install.
     */
    private static final int EARLIER_VERSION_CHECKS = 32;

    protected final Context context;
    protected final AppSettings settings;
    private final List<StartupCheck> checks = new ArrayList<>();
    private volatile Listener listener;
    private volatile boolean active;
    private volatile String status;

    protected StartupChecksBase(Context context, AppSettings settings) {
        this.context = context;
        this.settings = settings;
    }

    protected void addCheck(StartupCheck check) {
        checks.add(check);
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public String getStatus() {
        return status;
    }

    @Override
    public void register(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void unregister() {
        listener = null;
    }

    @Override
    public boolean hasPendingRequest() {
        // Relies on checks being registered in ascending priority, so the last one has the
        // highest.
        return !checks.isEmpty() && checks.get(checks.size() - 1).getPriority() > lastCheck();
    }

    @Override
    public Single<Boolean> request(int maxPriority, @Nullable Reporter reporter) {
        return Single.fromCallable(() -> runChecks(maxPriority, reporter));
    }

    /**
     * Runs once the app is set up: until onboarding is done, the splash still has to tell a fresh
     * install from an earlier install's database by a version that no check has written yet. The
     * run counts as active from here, so a splash that asks next waits for it. A fresh install, as
     * the splash tells it (no version, no database on storage), has nothing of an earlier version
     * to rework: those checks count as run, so the first scan's files keep their state.
     */
    @Override
    public void onAppForeground() {
        // Marks earlier-version checks 1 to 32 as run; checks above 32 still run on this start.
        if (lastCheck() == -1 && !settings.isOnboardingComplete()
                && !new File(StorageUtils.getCoverDirPath(), "galleryprotector.db").exists()) {
            settings.putInt(KEY_LAST_CHECK, EARLIER_VERSION_CHECKS);
        }
        // active is set before the background run starts, so a second foreground call in between
        // does not start another run.
        if (!active && settings.isOnboardingComplete() && hasPendingRequest()) {
            active = true;
            request(Integer.MAX_VALUE, null).subscribeOn(Schedulers.io())
                    .subscribe(ok -> { }, error -> Timber.e(error, "Startup checks failed"));
        }
    }

    /**
     * -1 means no check has ever been recorded.
     */
    private int lastCheck() {
        return settings.getLastVersion(-1);
    }

    /**
     * synchronized: overlapping requests run one after another, and the second skips what the
     * first recorded.
     */
    private synchronized boolean runChecks(int maxPriority, @Nullable Reporter reporter) {
        active = true;
        Reporter progress = message -> {
            status = message;
            if (reporter != null) {
                reporter.report(message);
            }
            notifyListener(l -> l.showMessage(message));
        };
        boolean passed = true;
        int done = lastCheck();
        try {
            for (StartupCheck check : checks) {
                // Example: done 32 and maxPriority 40 run only the checks with priorities 33 to
                // 40.
                if (check.getPriority() > maxPriority || check.getPriority() <= done) {
                    continue;
                }
                try {
                    passed = check.check(progress);
                } catch (Throwable t) {
                    Timber.e(t, "Startup check %d failed", check.getPriority());
                    passed = false;
                }
                // A failed check stops the run; it and all checks after it run again on the next
                // request.
                if (!passed) {
                    break;
                }
                // max keeps the recorded value from going down if a check of lower priority runs
                // later.
                settings.putInt(KEY_LAST_CHECK, Math.max(lastCheck(), check.getPriority()));
            }
        } finally {
            // Cleared when the run ends, so isActive and getStatus show no run even after a failed
            // check.
            active = false;
            status = null;
        }
        if (passed) {
            notifyListener(Listener::resetPending);
        } else {
            notifyListener(Listener::onServiceStopped);
        }
        return passed;
    }

    private interface ListenerCall {
        void on(Listener listener);
    }

    /** Listeners are screens' view models: they hear on the main thread. */
    private void notifyListener(ListenerCall call) {
        // The listener is read on the main thread, so an unregister that happens first drops the
        // call.
        AndroidSchedulers.mainThread().scheduleDirect(() -> {
            Listener l = listener;
            if (l != null) {
                call.on(l);
            }
        });
    }
}
