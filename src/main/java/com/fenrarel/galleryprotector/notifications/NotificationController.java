package com.fenrarel.galleryprotector.notifications;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Pair;

import io.reactivex.Single;

import com.fenrarel.galleryprotector.GalleryProtectorApplication;
import com.fenrarel.galleryprotector.scan.ScanProgress;
import app.settings.AppSettings;
import com.fenrarel.galleryprotector.repository.ImageRepository;
import com.fenrarel.galleryprotector.util.PermissionUtils;
import com.fenrarel.galleryprotector.util.ScanResultHolder;
import com.fenrarel.galleryprotector.power.PowerMonitor;

import java.util.GregorianCalendar;

import javax.inject.Inject;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Chooses which status notification to show from permission, settings, scan progress and the
 * unsafe image count, and manages the daily auto-scan alarm.
 */
public class NotificationController {
    private final Context context;
    private final AppSettings settings;
    private final ImageRepository imageRepository;
    private final PowerMonitor powerMonitor;
    private final NotificationHandler notificationHandler;

    @Inject
    public NotificationController(Context context,
                                  AppSettings settings,
                                  ImageRepository imageRepository,
                                  PowerMonitor powerMonitor,
                                  NotificationHandler notificationHandler) {
        this.context = context;
        this.settings = settings;
        this.imageRepository = imageRepository;
        this.powerMonitor = powerMonitor;
        this.notificationHandler = notificationHandler;
    }

    /**
     * Branch order matters: missing storage permission wins over everything, a completed scan uses
     * the count alone, otherwise progress and count are combined. The alarm is cancelled on every
     * path, even without permission.
     */
    @SuppressLint("CheckResult")
    public void refresh() {
        if (!PermissionUtils.hasStoragePermission(context)) {
            if (settings.shouldRemindPermission()) {
                notificationHandler.showPermissionNotification();
            }
        } else if (settings.isScanCompleted()) {
            imageRepository
                    .getUnsafeImageCount()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::updateFromCount);
        } else {
            // combine the current scan progress with the unsafe image count
            Single
                    .zip(imageRepository.getScanProgress(),
                            imageRepository.getUnsafeImageCount(),
                            NotificationController::pairWithCount)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::applyResult);
        }

        cancelAlarm();
    }

    /**
     * A positive count always wins; with zero images the message depends on auto-scan and on
     * whether PowerMonitor currently allows a scan.
     */
    private void updateFromCount(Integer count) {
        if (count > 0) {
            notificationHandler.showUnsafeImagesNotification(count);
        } else {
            if (settings.isAutoScanEnabled()) {
                if (powerMonitor.isScanAllowed()) {
                    notificationHandler.showAutoScanNotification();
                } else {
                    notificationHandler.showAutoScanWaitingNotification(settings.getScanSchedule());
                }
            } else {
                notificationHandler.showSafeNotification();
            }
        }
    }

    /**
     * An empty holder becomes a null progress, which applyResult treats the same as state 3.
     */
    private static Pair<ScanProgress, Integer> pairWithCount(ScanResultHolder holder, Integer count) {
        ScanProgress progress = null;
        if (!holder.isEmpty()) {
            progress = (ScanProgress) holder.get();
        }

        return new Pair<>(progress, count);
    }

    private void applyResult(Pair<ScanProgress, Integer> pair) {
        ScanProgress progress = pair.first;
        Integer count = pair.second;

        // With no progress or state 3, zero images shows the auto-scan or a scan reminder
        // notification, never the safe one, and power is not checked.
        if (progress == null || progress.getState() == 3) {
            if (count > 0) {
                notificationHandler.showUnsafeImagesNotification(count);
            } else if (settings.isAutoScanEnabled()) {
                notificationHandler.showAutoScanNotification();
            } else {
                notificationHandler.showScanReminderNotification();
            }
        } else {
            notificationHandler.showScanProgressNotification(progress.getScannedCount(), progress.getTotalCount(), count > 0);
        }
    }

    public void scheduleIfEnabled() {
        if (settings.isAutoScanEnabled()) {
            notificationHandler.showDailyScanNotification();

            scheduleAlarm();
        }
    }

    /**
     * Scheduling and cancelling build the same intent with request code 1, so AlarmManager.cancel
     * matches the pending alarm; changing either breaks cancellation.
     */
    private PendingIntent createAlarmIntent() {
        Intent intent = new Intent(context, AlarmReceiver.class);
        return PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Adds 1000*60*60*24 = 86,400,000 ms; the int product fits before it is added to the long. On
     * newer platforms set() may fire later than this.
     */
    private void scheduleAlarm() {
        // one day from now
        long time = new GregorianCalendar().getTimeInMillis() + 1000 * 60 * 60 * 24;
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, time, createAlarmIntent());
    }

    public void cancelAlarm() {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(createAlarmIntent());
    }

    public void clearNotification() {
        notificationHandler.cancelNotification();
    }

    /**
     * The system creates this receiver, so notificationHandler is only available after the
     * injection in onReceive.
     */
    public static class AlarmReceiver extends BroadcastReceiver {
        @Inject
        NotificationHandler notificationHandler;

        @Override
        public void onReceive(Context context, Intent intent) {
            GalleryProtectorApplication app = (GalleryProtectorApplication) context.getApplicationContext();
            app.getAppComponent().inject(this);

            notificationHandler.showAutoScanNotification();
        }
    }
}
