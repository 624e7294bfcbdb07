/*
 * Drives an onboarding quick-scan flow by posting integer steps through a SingleLiveEvent. The
 * step is 1 after a permission denial, a path selection or a retry, 2 while settings say scanning
 * is not allowed, and 4 once the flow completes and onboarding is marked done. Starting a quick
 * scan also enqueues FileSystemQuickScanJob.
 */
package com.fenrarel.galleryprotector.viewmodel;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.fenrarel.galleryprotector.job.FileSystemQuickScanJob;

import cover.CoverAnalytics;
import livedata.SingleLiveEvent;
import app.settings.AppSettings;
import io.reactivex.disposables.CompositeDisposable;

public class QuickScanViewModel extends DelayedViewModel {

    private SingleLiveEvent state = new SingleLiveEvent();

    private final AppSettings preferences;
    private final CoverAnalytics analytics;

    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Starts at 0; onRetryClicked reports it plus one, capped at 3.
     */
    private int retryCount = 0;

    QuickScanViewModel(Application application, AppSettings preferences, CoverAnalytics analytics) {
        super(application);

        this.analytics = analytics;
        this.preferences = preferences;

        analytics.logOnboarding();
    }

    //=== State decision ========================================================

    // Stays on state 2 while scanning is not allowed, otherwise completes the flow.
    private void decideNextStep() {
        if (!preferences.isScanAllowed()) {
            state.setValue(2);
            // The step is also stored in settings, so it outlives this model.
            preferences.setFlowState(2);
        } else {
            onScanComplete();
        }
    }

    public void onScanComplete() {
        state.setValue(4);
        preferences.setOnboardingDone(true);
    }

    //=== Observers =============================================================

    public LiveData getState() {
        return state;
    }

    //=== User actions ==========================================================

    public void onScanClicked() {
        decideNextStep();
    }

    public void onStartQuickScan() {
        // The step is decided before the job is enqueued, so the state may already be 4 when the
        // scan is queued.
        decideNextStep();
        FileSystemQuickScanJob.enqueueQuickScan(getApplication());
    }

    public void onPermissionDenied() {
        state.setValue(1);
    }

    public void onPathSelected(String path) {
        analytics.logPurchaseSuccess(path);
        state.setValue(1);
    }

    public void onRetryClicked() {
        int failedCount = Math.min(this.retryCount + 1, 3);
        analytics.logIntroDone(failedCount);
        state.setValue(1);
    }

    //=== Lifecycle =============================================================

    @Override
    protected void onCleared() {
        super.onCleared();

        // clear disposes the current subscriptions but keeps the container usable.
        disposables.clear();
    }
}
