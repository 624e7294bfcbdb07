/*
 * Collects a status snapshot and passes it to CoverAnalytics.logImAlive. The snapshot holds
 * storage permission, subscription type, a scan-state label, the stored item count and the
 * preference store's day count. Two schedules drive it: a daily WorkManager periodic request that
 * runs doWork, and eight one-shot wake-up alarms whose broadcasts reach AliveAlarmReceiver. Both
 * paths inject their dependencies from the application component and then end in sendAliveStatus.
 */
package com.fenrarel.galleryprotector.job;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.fenrarel.galleryprotector.GalleryProtectorApplication;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import cover.CoverAnalytics;
import logging.Logger;
import app.scan2.ScanProgress;
import app.repository.FileRepository;
import app.settings.AppSettings;
import app.media.AlarmTrigger;
import app.media.ExifHelper;
import app.media.PermissionUtils;
import app.media.PreferenceStore;

/**
 * Worker run by WorkManager on a background thread; its injected fields stay empty until doWork
 * injects them, so nothing may read them earlier.
 */
public class AppAliveJob extends Worker {
    /**
     * Filled by the app component in doWork; the receiver below keeps its own copies because the
     * system creates it separately from this worker.
     */
    @Inject
    PreferenceStore deviceInfo;
    @Inject
    FileRepository scanRepository;
    @Inject
    AlarmTrigger scanProvider;
    @Inject
    AppSettings appInfo;
    @Inject
    CoverAnalytics aliveReporter;

    /**
     * Target of the alarms set in scheduleAliveAlarms; a new instance handles each broadcast, so
     * onReceive injects before any field is used.
     */
    public static class AliveAlarmReceiver extends BroadcastReceiver {
        @Inject
        CoverAnalytics aliveReporter;
        @Inject
        AppSettings appInfo;
        @Inject
        FileRepository scanRepository;
        @Inject
        PreferenceStore deviceInfo;
        @Inject
        AlarmTrigger scanProvider;

        @Override
        public void onReceive(final Context context, Intent intent) {
            ((GalleryProtectorApplication) (context.getApplicationContext())).getAppComponent().inject(this);
            // The report blocks while waiting for the repository's item count, so it runs on a new
            // thread instead of the thread that calls onReceive.
            new Thread(() -> reportAlive(context)).start();
        }

        private void reportAlive(Context context) {
            // Any Throwable, including a runtime failure inside a repository, is logged and
            // swallowed, so the background thread ends quietly.
            try {
                AppAliveJob.sendAliveReport(context, aliveReporter, appInfo, scanRepository, deviceInfo, scanProvider);
            } catch (Throwable e) {
                Logger.tag("AppAlive").error(e, "Failed to send app alive");
            }
        }
    }

    public AppAliveJob(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Package-private entry point for the receiver, which holds its own injected instances and
     * passes them in.
     */
    static void sendAliveReport(Context context, CoverAnalytics aliveReporter, AppSettings appInfo, FileRepository scanRepository, PreferenceStore deviceInfo, AlarmTrigger scanProvider) {
        sendAliveStatus(context, aliveReporter, appInfo, scanRepository, deviceInfo, scanProvider);
    }

    private static void sendAliveStatus(Context context, CoverAnalytics aliveReporter, AppSettings appInfo, FileRepository scanRepository, PreferenceStore deviceInfo, AlarmTrigger scanProvider) {
        boolean accessFilesGranted = PermissionUtils.hasStoragePermission(context);
        String subsType = appInfo.getSubscriptionType();

        ScanProgress state = scanRepository.getScanProgress();
        String scanState;
        // Status codes map to labels: 1 gives in_progress, 2 gives done and 3 gives paused. Any
        // other code, and a missing progress record, are also reported as done.
        if (state != null) {
            final int code = state.getStatus();
            if (code == 1) {
                scanState = "in_progress";
            } else if (code == 2) {
                scanState = "done";
            } else if (code == 3) {
                scanState = "paused";
            } else {
                scanState = "done";
            }
        } else {
            scanState = "done";
        }

        // first(0) turns the stream into one value: the first count emitted, or 0 if the stream
        // completes empty. blockingGet then waits on the calling thread for that value.
        int filesCount = scanRepository.observeItemCount(scanProvider.getTrigger())
                .first(0)
                .blockingGet();

        aliveReporter.logImAlive(accessFilesGranted, deviceInfo.getDayCount(), subsType, scanState, filesCount);
    }

    public static void schedulePeriodic(Context context) {
        enqueuePeriodicWork(context);
    }

    private static void enqueuePeriodicWork(Context context) {
        // Repeats once a day with a one-hour flex window, so each run falls within the last hour
        // of its day-long period.
        WorkRequest.Builder<PeriodicWorkRequest.Builder, PeriodicWorkRequest> builder =
                new PeriodicWorkRequest.Builder(AppAliveJob.class, 1, TimeUnit.DAYS, 1, TimeUnit.HOURS);
        builder.addTag(AppAliveJob.class.getSimpleName());
        builder.setConstraints(Constraints.NONE); // constraints = none
        // Pushes the first period back by a day, so scheduling does not trigger a report straight
        // away.
        builder.setInitialDelay(1, TimeUnit.DAYS); // initial delay = 1 day
        // KEEP leaves any request already enqueued under this name untouched, so calling
        // schedulePeriodic again does not reset the schedule.
        WorkManager.getInstance(context)
                .enqueueUniquePeriodicWork(AppAliveJob.class.getSimpleName(), ExistingPeriodicWorkPolicy.KEEP, builder.build());
    }

    /**
     * Sets eight one-shot alarms at 10, 20, 30, 40, 50 and 60 minutes and at 2 and 3 hours on the
     * elapsed-realtime clock. The wake-up type fires them even while the device sleeps.
     */
    public static void scheduleAliveAlarms(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // All eight alarms share this intent. Only the request codes 1 to 8 make their
        // PendingIntents distinct; reusing a code would replace the earlier alarm instead of
        // adding a new one.
        Intent intent = new Intent(context, AliveAlarmReceiver.class);
        // Offsets are computed as int milliseconds. The largest, 1000*60*60*3 = 10,800,000, fits
        // in an int before it is added to the long clock value.
        long time = SystemClock.elapsedRealtime() + (1000 * 60 * 10);
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, time, PendingIntent.getBroadcast(context, 1 /* request code */, intent, ExifHelper.pendingIntentFlags(ExifHelper.pendingIntentFlags(PendingIntent.FLAG_ONE_SHOT))));

        time = SystemClock.elapsedRealtime() + (1000 * 60 * 20);
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, time, PendingIntent.getBroadcast(context, 2 /* request code */, intent, ExifHelper.pendingIntentFlags(PendingIntent.FLAG_ONE_SHOT)));

        time = SystemClock.elapsedRealtime() + (1000 * 60 * 30);
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, time, PendingIntent.getBroadcast(context, 3 /* request code */, intent, ExifHelper.pendingIntentFlags(PendingIntent.FLAG_ONE_SHOT)));

        time = SystemClock.elapsedRealtime() + (1000 * 60 * 40);
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, time, PendingIntent.getBroadcast(context, 4 /* request code */, intent, ExifHelper.pendingIntentFlags(PendingIntent.FLAG_ONE_SHOT)));

        time = SystemClock.elapsedRealtime() + (1000 * 60 * 50);
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, time, PendingIntent.getBroadcast(context, 5 /* request code */, intent, ExifHelper.pendingIntentFlags(PendingIntent.FLAG_ONE_SHOT)));

        time = SystemClock.elapsedRealtime() + (1000 * 60 * 60);
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, time, PendingIntent.getBroadcast(context, 6 /* request code */, intent, ExifHelper.pendingIntentFlags(PendingIntent.FLAG_ONE_SHOT)));

        time = SystemClock.elapsedRealtime() + (1000 * 60 * 60 * 2);
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, time, PendingIntent.getBroadcast(context, 7 /* request code */, intent, ExifHelper.pendingIntentFlags(PendingIntent.FLAG_ONE_SHOT)));

        time = SystemClock.elapsedRealtime() + (1000 * 60 * 60 * 3);
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, time, PendingIntent.getBroadcast(context, 8 /* request code */, intent, ExifHelper.pendingIntentFlags(PendingIntent.FLAG_ONE_SHOT)));
    }

    /**
     * Injects first, because the fields are null until then, then sends the report and returns
     * success, so a completed run is not retried.
     */
    @NonNull
    @Override
    public Result doWork() {
        ((GalleryProtectorApplication) (getApplicationContext())).getAppComponent().inject(this);
        sendAliveStatus(getApplicationContext(), aliveReporter, appInfo, scanRepository, deviceInfo, scanProvider);
        return Result.success();
    }
}
