/*
 * Decides where the app goes after the splash screen. If the lockscreen manager reports locked, it
 * emits a ready event and waits for the manager's callback. On success routing waits until at
 * least 3 s after the manager's start time; on failure it emits exit and initializes the scan
 * service. Otherwise routing runs after a fixed 3 s delay. Routing emits 1 or 3 before onboarding
 * is done, depending on whether the database file exists, and 2 after.
 */
package com.fenrarel.galleryprotector.viewmodel;

import android.app.Application;
import androidx.lifecycle.LiveData;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.settings.AppSettings;
import com.fenrarel.galleryprotector.repository.GalleryRepository;
import com.fenrarel.galleryprotector.lockscreen.LockscreenManager;
import com.fenrarel.galleryprotector.utils.StoragePaths;
import com.fenrarel.galleryprotector.utils.SummaryBuilder;
import com.fenrarel.galleryprotector.utils.livedata.SingleLiveEvent;
import com.fenrarel.galleryprotector.power.PowerMonitor;
import com.fenrarel.galleryprotector.service.ScanService;

import java.io.File;
import dagger.Lazy;

public class SplashViewModel extends BaseViewModel implements LockscreenManager.Listener {
    private final AppSettings prefs;
    private final Lazy<ScanService> serviceProvider;
    private final Lazy<GalleryRepository> galleryProvider;
    private final LockscreenManager scheduler;
    private final PowerMonitor powerMonitor;
    /**
     * Bound to the main looper, so routeNext runs on the main thread, where setValue is allowed.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Held as a field so that stop removes the same instance that was posted.
     */
    private Runnable routeTask = this::routeNext;
    private SingleLiveEvent<Integer> routeState = new SingleLiveEvent<>();
    private SingleLiveEvent<Boolean> readyEvent = new SingleLiveEvent<>();
    private SingleLiveEvent<Boolean> exitEvent = new SingleLiveEvent<>();

    SplashViewModel(Application application, AppSettings prefs,
                    Lazy<ScanService> serviceProvider,
                    Lazy<GalleryRepository> galleryProvider,
                    LockscreenManager scheduler,
                    PowerMonitor powerMonitor) {
        super(application);
        this.prefs = prefs;
        this.serviceProvider = serviceProvider;
        this.galleryProvider = galleryProvider;
        this.scheduler = scheduler;
        this.powerMonitor = powerMonitor;
    }

    private void routeNext() {
        if (!prefs.isOnboardingDone()) {
            // Onboarding not done gives 3 when the database file exists and 1 when it does not;
            // onboarding done gives 2 whatever the file state.
            if (hasDatabase()) {
                routeState.setValue(3);
            } else {
                routeState.setValue(1);
            }
        } else {
            routeState.setValue(2);
        }
    }

    private boolean hasDatabase() {
        return new File(StoragePaths.databaseDirectory(), "galleryprotector.db").exists();
    }

    public void start() {
        // When locked, routing waits for onReady or onFailed from the manager and is not timed
        // here.
        if (scheduler.isLocked()) {
            readyEvent.setValue(true);
            scheduler.addListener(this);
        } else {
            mainHandler.postDelayed(routeTask, 3000);
        }
    }

    // Keeps the splash visible for at least 3 seconds counted from startTime.
    private void postAfterMinimum(long startTime) {
        // For example, a start 1200 ms ago gives a delay of 1800 ms, and a start 4000 ms ago posts
        // the route task at once.
        long delta = System.currentTimeMillis() - startTime;
        if (delta < 3000) {
            mainHandler.postDelayed(routeTask, 3000 - delta);
        } else {
            mainHandler.post(routeTask);
        }
    }

    public void stop() {
        // Removes both the listener and any pending route, so nothing emits after the screen
        // stops.
        scheduler.removeListener(this);
        mainHandler.removeCallbacks(routeTask);
    }

    public LiveData<Integer> getRouteState() {
        return routeState;
    }

    public LiveData<Boolean> getReadyEvent() {
        return readyEvent;
    }

    public LiveData<Boolean> getExitEvent() {
        return exitEvent;
    }

    @Override
    public void onReady() {
        postAfterMinimum(scheduler.getStartTime());
    }

    @Override
    public void onFailed() {
        exitEvent.setValue(true);
        // Runs after the exit event is set; Lazy.get builds the service if it does not exist yet.
        serviceProvider.get().initialize();
    }

    public String buildSummary(Context context) {
        return SummaryBuilder.buildSummary(context, prefs, galleryProvider.get(), powerMonitor);
    }
}
