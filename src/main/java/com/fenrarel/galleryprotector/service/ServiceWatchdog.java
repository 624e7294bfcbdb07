package com.fenrarel.galleryprotector.service;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.fenrarel.galleryprotector.GalleryProtectorApplication;

import app.support.NotificationProvider;

import java.util.concurrent.TimeUnit;

import app.media.PermissionUtils;
import dagger.Lazy;
import timber.log.Timber;

/**
 * Periodic worker that re-runs ServiceController.refreshServiceState and warns when storage
 * permission is missing.
 */
public class ServiceWatchdog extends Worker {

    Lazy stateProvider;
    NotificationProvider jobRunner;

    public ServiceWatchdog(
            @NonNull Context context,
            @NonNull WorkerParameters workerParams) {

        super(context, workerParams);
    }

    public static void schedule() {

        // Runs every 3 hours within a 15 minute flex window at the end of each period.
        PeriodicWorkRequest.Builder builder = new PeriodicWorkRequest.Builder(
                ServiceWatchdog.class,
                3, TimeUnit.HOURS,
                15, TimeUnit.MINUTES);

        Constraints constraints = new Constraints
                .Builder()
                .setRequiresCharging(false)
                .setRequiresBatteryNotLow(true)
                .build();

        builder.addTag("service_watchdog_tag");
        builder.setConstraints(constraints);

        PeriodicWorkRequest request = builder.build();

        // REPLACE restarts the period on each call, which is why callers check the tag first.
        WorkManager.getInstance()
                .enqueueUniquePeriodicWork("ServiceWatchdog",
                        ExistingPeriodicWorkPolicy.REPLACE, request);
    }

    @Override
    public Result doWork() {
        ((GalleryProtectorApplication) getApplicationContext())
                .getAppComponent()
                .injectServiceWatchdog(this);

        try {
            ((ServiceController) stateProvider.get()).refreshServiceState();

            if (!PermissionUtils.hasStoragePermission(getApplicationContext())) {
                jobRunner.showPermissionNotification();
            }

        } catch (IllegalStateException e) {
            Timber.e(e);

            return Result.retry();
        }

        return Result.success();
    }
}
