/*
 * Base view model that can run onTimeout once after a delay on a Handler; cancelTimeout removes
 * any pending run.
 */
package com.fenrarel.galleryprotector.viewmodel;

import android.app.Application;
import android.os.Handler;

import androidx.lifecycle.AndroidViewModel;

abstract class DelayedViewModel extends AndroidViewModel {
    private Handler handler = new Handler();
    /**
     * One Runnable instance, so removeCallbacks can match what postDelayed queued.
     */
    private Runnable timeoutTask = this::onTimeout;

    DelayedViewModel(Application application) {
        super(application);
    }

    protected void onTimeout() {
    }

    void cancelTimeout() {
        handler.removeCallbacks(timeoutTask);
    }

    void scheduleTimeout() {
        // Runs onTimeout() after 7 seconds
        handler.postDelayed(timeoutTask, 7000L);
    }
}
