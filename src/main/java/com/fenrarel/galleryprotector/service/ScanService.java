package com.fenrarel.galleryprotector.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;

import androidx.core.content.ContextCompat;

import com.fenrarel.galleryprotector.GalleryProtectorApplication;
import com.fenrarel.galleryprotector.job.RestoreFilesJob;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.support.DbCache;
import app.support.NotificationProvider;

import app.media.ForegroundTracker;
import app.media.PermissionUtils;
import timber.log.Timber;

/**
 * Foreground service whose running state is reported to ServiceController; commands arrive as an
 * int extra under ARG_COMMAND.
 */
public class ScanService extends Service {

    private static final String ARG_COMMAND = "ARG_COMMAND";

    private static final int COMMAND_STOP = 1;
    private static final int COMMAND_FULL_SCAN = 2;

    private static final int NOTIFICATION_ID = 1;

    ForegroundTracker batteryMonitor;
    DbCache scanCoordinator;
    NotificationProvider notificationFactory;
    ServiceController serviceController;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Logs the lifecycle event before anything that could throw.
        Timber.tag("ScanService").d("onCreate");

        Timber.tag("ScanService").v("Starting foreground mode");

        // startForeground is called before injection, so the notification comes from the static
        // factory rather than the injected provider, which is still null here.
        try {
            // From API 34 a foreground service type must be passed; this one uses the special-use
            // type.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                startForeground(NOTIFICATION_ID, NotificationProvider.createForegroundNotification(this),
                        ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE);
            } else {
                startForeground(NOTIFICATION_ID, NotificationProvider.createForegroundNotification(this));
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        ((GalleryProtectorApplication) getApplication())
                .getAppComponent()
                .injectScanService(this);

        // Without storage permission the restore is deferred: ServiceController records the
        // request so restartIfRequested can act on it later.
        if (PermissionUtils.hasStoragePermission(this)) {
            RestoreFilesJob.enqueueRestore(this);
        } else {
            serviceController.markRestartRequested();
        }
    }

    @Override
    public void onDestroy() {
        Timber.tag("ScanService").d("onDestroy");

        // Clears the controller's running flag and stops the folder observers so a later start is
        // not skipped.
        serviceController.onServiceStopped();

        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            scanCoordinator.refresh();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                startForeground(NOTIFICATION_ID, notificationFactory.getForegroundNotification(),
                        ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE);
            } else {
                startForeground(NOTIFICATION_ID, notificationFactory.getForegroundNotification());
            }
            serviceController.onServiceStarted();

            // A null intent (a sticky restart) skips command handling and ends in START_STICKY.
            if (intent != null) {
                return handleCommand(intent);
            }
        } catch (Exception e) {
            if (intent != null) {
                Timber.tag("ScanService")
                        .e(e, "Failed to handle command: %s",
                                intent.getIntExtra(ARG_COMMAND, -1));
            }
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return Service.START_STICKY;
    }

    private int handleCommand(Intent intent) {
        // A missing extra gives -1, which falls through to START_STICKY.
        final int command = intent.getIntExtra(ARG_COMMAND, -1);

        Timber.tag("ScanService").v("Handle command: %d", command);

        switch (command) {
            case COMMAND_STOP:
                // Stop leaves foreground and removes the notification, then refreshes the cache so
                // the UI sees the stopped state.
                stopForeground(true);
                stopSelf();

                scanCoordinator.refresh();
                return START_NOT_STICKY;
            case COMMAND_FULL_SCAN:
                serviceController.scanFileSystem().subscribe();
                break;
        }

        return START_STICKY;
    }

    /**
     * Exceptions from starting a foreground service are logged and reported, never thrown to the
     * caller.
     */
    private static void startForegroundIntent(Context context, Intent intent) {
        try {
            ContextCompat.startForegroundService(context, intent);
        } catch (Exception e) {
            Timber.e(e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    static void startScan(Context context) {
        Intent intent = new Intent(context, ScanService.class);
        intent.putExtra(ARG_COMMAND, COMMAND_FULL_SCAN);
        startForegroundIntent(context, intent);
    }

    /**
     * Starts the service with no command, so only the start-up path in onStartCommand runs.
     */
    static void startService(Context context) {
        Intent intent = new Intent(context, ScanService.class);

        startForegroundIntent(context, intent);
    }

    /**
     * Stopping is done by sending a start intent carrying COMMAND_STOP, so the service is started
     * first if it was not running.
     */
    static void stopScan(Context context) {
        Intent intent = new Intent(context, ScanService.class);
        intent.putExtra(ARG_COMMAND, COMMAND_STOP);
        startForegroundIntent(context, intent);
    }
}
