/*
 * Tracks whether the app as a whole is in the foreground by watching start and stop callbacks for
 * activities whose class name has the app's package prefix, and tells registered listeners on each
 * transition. A start marks the app foreground at once if the activity belongs to the app. A stop
 * schedules a check 500 ms later on the main thread, which is cancelled if another app activity
 * starts first. That check confirms background through screen state, process importance and, on
 * API 23 and above, the top task, before it notifies listeners and schedules the alive job. The
 * inForeground and activityStopped flags are shared by these paths.
 */
package app.media;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.Display;

import com.fenrarel.galleryprotector.job.AppAliveJob;

import cover.CoverAnalytics;
import app.tasks.TaskScheduler;
import app.settings.AppSettings;
import base.BaseActivity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import timber.log.Timber;

public class ForegroundTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Listeners are called in registration order, each inside its own try block, so one listener's
     * exception does not stop the rest.
     */
    public interface Listener {
        void onForeground(Activity activity);

        void onBackground();
    }

    private final CoverAnalytics analytics;
    private final TaskScheduler notifier;
    private final AppSettings preferences;

    private Context appContext = null;

    private Runnable verifyRunnable = () -> verifyBackgroundAfterStop();
    /**
     * Holds the delayed check started by the latest stop. It is disposed on every start and stop,
     * so only the most recent stop's check can fire.
     */
    private CompositeDisposable pendingTimer;

    /**
     * Copy-on-write lets a listener add or remove listeners while being notified without a
     * ConcurrentModificationException. Each loop sees the list as it was when the loop began.
     */
    private List listeners = new CopyOnWriteArrayList<>();

    private boolean inForeground = false;
    /**
     * Starts true, becomes false on each app activity start and true on each stop. The delayed
     * check acts only while it is still true, meaning no app activity started since the stop.
     */
    private boolean activityStopped = true;

    private ActivityManager activityManager = null;
    private DisplayManager displayManager = null;
    private PowerManager powerManager = null;

    public ForegroundTracker(Application application, CoverAnalytics analytics, TaskScheduler notifier, AppSettings preferences) {
        this.analytics = analytics;
        this.notifier = notifier;
        appContext = application.getApplicationContext();
        this.preferences = preferences;

        // Registers for the whole application's activity callbacks, so the tracker only sees
        // starts that happen after it is constructed.
        application.registerActivityLifecycleCallbacks(this);
    }

    private boolean isScreenOn(Context context) {
        // On API 20 and above, the screen counts as on if any display is in a state other than
        // off. Below that, PowerManager.isScreenOn decides. A missing service yields false, which
        // verifyBackground treats as background.
        if (SdkVersion.isAtLeastSdk(Build.VERSION_CODES.KITKAT_WATCH)) {
            DisplayManager dm = getDisplayManager(context);

            if (dm != null) {
                Display[] displays = dm.getDisplays();
                for (int i = 0; i < displays.length; i++) {
                    if (displays[i].getState() != Display.STATE_OFF) {
                        return true;
                    }
                }
            }
        } else {
            PowerManager pm = getPowerManager(context);

            if (pm != null) {
                return pm.isScreenOn();
            }
        }

        return false;
    }

    /**
     * Each of these getters caches its system service on first use. A null result is not cached,
     * so the service is fetched again on the next call.
     */
    private ActivityManager getActivityManager(Context context) {
        if (activityManager == null) {
            activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        }

        return activityManager;
    }

    private DisplayManager getDisplayManager(Context context) {
        if (displayManager == null) {
            displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        }

        return displayManager;
    }

    private PowerManager getPowerManager(Context context) {
        if (powerManager == null) {
            powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        }

        return powerManager;
    }

    private boolean isAppActivity(Activity activity) {
        // Activities outside this hard-coded class-name prefix are ignored by the start and stop
        // callbacks, so they neither raise nor lower the foreground state.
        return activity.getComponentName().getClassName().startsWith("com.fenrarel.galleryprotector");
    }

    /**
     * Returns true only if some running process has foreground importance and a name containing
     * this package name. A null or empty process list gives false.
     */
    private static boolean isForegroundByRunningProcesses(Context context, ActivityManager manager) {
        final List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();

        if (processes != null && !processes.isEmpty()) {
            String myPackage = context.getPackageName();

            for (int i = 0; i < processes.size(); i++) {
                ActivityManager.RunningAppProcessInfo info = processes.get(i);

                if (info != null) {
                    if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        if (info.processName.contains(myPackage)) {
                            Timber.v("isForegroundImplCheckRunningAppProcesses [true]");
                            return true;
                        }
                    }
                }
            }
        }

        Timber.v("isForegroundImplCheckRunningAppProcesses [false]");
        return false;
    }

    /**
     * Looks only at the first app task. Its top activity counts as foreground when its package
     * contains this package name or the permission controller's, so a runtime permission dialog
     * does not make the app seem backgrounded. A match on the base activity alone is logged but
     * still yields false.
     */
    private static boolean isForegroundByAppTasks(Context context, ActivityManager manager) {
        final List<ActivityManager.AppTask> tasks = manager.getAppTasks();

        if (tasks != null && !tasks.isEmpty()) {
            String myPackage = context.getPackageName();

            ComponentName comp = tasks.get(0).getTaskInfo().topActivity;
            if (comp != null) {
                if (comp.getPackageName().contains(myPackage) ||
                        comp.getPackageName().contains("com.google.android.permissioncontroller")) {
                    Timber.v("isForegroundImplCheckAppTasks [true]");
                    return true;
                }
            }

            comp = tasks.get(0).getTaskInfo().baseActivity;
            if (comp != null) {
                if (comp.getPackageName().contains(myPackage)) {
                    Timber.v("isForegroundImplCheckAppTasks [baseActivity]");
                }
            }
        }

        Timber.v("isForegroundImplCheckAppTasks [false]");
        return false;
    }

    private void onTimerTick(Long aLong) {
        verifyRunnable.run();
    }

    private void notifyBackground() {
        for (Listener listener : (List<Listener>) listeners) {
            try {
                listener.onBackground();
            } catch (Exception e) {
                Timber.e(e, "Background listener failure");
            }
        }
    }

    private void notifyForeground(Activity activity) {
        for (Listener listener : (List<Listener>) listeners) {
            try {
                listener.onForeground(activity);
            } catch (Exception e) {
                Timber.e(e, "Foreground listener failure");
            }
        }
    }

    /**
     * The guard makes listeners fire only once per transition, even if several delayed checks
     * reach this point.
     */
    private void onWentBackground() {
        if (!inForeground)
            return;

        Timber.i("==================================================================================================");
        Timber.i("Went Background ==================================================================================");

        inForeground = false;
        notifyBackground();

        // The periodic job is scheduled on every move to background. The alive alarms are
        // scheduled only once, gated by a flag persisted in preferences.
        AppAliveJob.schedulePeriodic(appContext);

        if (!preferences.isAliveAlarmScheduled()) {
            AppAliveJob.scheduleAliveAlarms(appContext);
            preferences.markAliveAlarmScheduled();
        }
    }

    /**
     * A second start while already in the foreground does nothing. Otherwise the scheduler is told
     * first, then listeners, then the minute mark is logged.
     */
    private void onWentForeground(Activity activity) {
        if (inForeground)
            return;

        inForeground = true;

        Timber.i("Went Foreground ==================================================================================");
        Timber.i("==================================================================================================");

        notifier.onAppForeground();
        notifyForeground(activity);
        analytics.logMinuteMark();
    }

    /**
     * Returns true (background) when the screen is off, the ActivityManager is missing, no own
     * process has foreground importance, or, on API 23 and above, the top task is not ours. Below
     * API 23 a foreground process alone means foreground. Any exception also counts as background.
     */
    private boolean verifyBackground(Context context) {
        try {
            if (!isScreenOn(context)) {
                Timber.v("verifyApplicationBackground [screen off]");
                return true;
            }

            ActivityManager manager = getActivityManager(context);

            if (manager == null) {
                Timber.w("verifyApplicationBackground ActivityManager is null");
                return true;
            }

            if (!isForegroundByRunningProcesses(context, manager)) {
                return true;
            }

            if (SdkVersion.isAtLeastSdk(23)) {
                return !isForegroundByAppTasks(context, manager);
            } else {
                return false;
            }
        } catch (Exception e) {
            Timber.e(e, "verifyApplicationBackground failure");
        }

        return true;
    }

    /**
     * Runs from the timer 500 ms after a stop. It acts only if the app is still marked foreground
     * and no app activity has started since. Otherwise the stop was just a switch between the
     * app's own activities.
     */
    private void verifyBackgroundAfterStop() {
        try {
            if (!inForeground || !activityStopped) {
                Timber.v("verifyBackgroundAfterActivityStopped still foreground");
                return;
            }

            if (verifyBackground(appContext)) {
                onWentBackground();
            } else {
                Timber.v("activityStopped but verifyForeground returned foreground");
            }
        } catch (Exception e) {
            Timber.e(e, "verifyBackgroundAfterActivityStopped failure");
        }
    }

    /**
     * An activity counts as the app's own if it extends BaseActivity or its Java package starts
     * with the application package name. A null activity gives false.
     */
    private static boolean isOwnActivity(Activity activity) {
        if (activity == null)
            return false;

        if (activity instanceof BaseActivity)
            return true;

        Context context = activity.getApplicationContext();
        String pkg_name = context.getPackageName();
        String activity_package = activity.getClass().getPackage().getName();

        if (activity_package.startsWith(pkg_name)) {
            return true;
        }

        return false;
    }

    private void verifyForegroundOnStart(Activity activity) {
        try {
            if (!inForeground) {
                if (isOwnActivity(activity)) {
                    onWentForeground(activity);
                } else {
                    Timber.v("onActivityStarted but verifyApplicationBackground [false], ignoring...");
                }
            } else {
                Timber.v("onActivityStarted still foreground");
            }
        } catch (Exception e) {
            Timber.e(e, "verifyForegroundOnActivityStarted failure");
        }
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void addUniqueListener(Listener listener) {
        if (listeners.contains(listener)) {
            Timber.v("addUniqueListener listener already added, skipping");
            return;
        }

        listeners.add(listener);
    }

    public boolean isForeground() {
        return inForeground;
    }

    public void removeListener(Listener listener) {
        try {
            listeners.remove(listener);
        } catch (Exception e) {
            Timber.e(e, "removeListener failure");
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (!isAppActivity(activity)) {
            return;
        }

        Timber.i("onActivityStarted: " + activity.getLocalClassName());
        activityStopped = false;

        // Cancelling the pending post-stop check means a switch between the app's own activities
        // never reports background.
        if (pendingTimer != null) {
            pendingTimer.dispose();
        }

        verifyForegroundOnStart(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (!isAppActivity(activity)) {
            return;
        }

        Timber.i("onActivityStopped: " + activity.getLocalClassName());
        activityStopped = true;

        if (pendingTimer != null) {
            pendingTimer.dispose();
        }

        // Re-check the background state shortly after the last activity stops
        pendingTimer = new CompositeDisposable();
        // Example: activity A stops at t=0 and B starts at t=120 ms; B's start disposes this
        // timer, so no background check runs. If nothing starts, onTimerTick runs at 500 ms on the
        // main thread.
        pendingTimer.add(Single.timer(500L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(this::onTimerTick)
                .subscribe());
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
