/*
 * Builds notifications from one shared builder and posts them through NotificationManagerCompat.
 * Each status notification goes out under STATUS_ID, so a new one replaces the last, and show
 * records it in current. The permission notice uses its own id and is never recorded, so it stands
 * beside the status and never becomes the foreground notification. Both current and the posting
 * are guarded by this object's lock.
 */
package app.support;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.fenrarel.galleryprotector.R;
import com.fenrarel.galleryprotector.service.ServiceController;

import app.media.ExifHelper;

/**
 * Builds and posts the app's notifications. The status notification shares its id with the
 * foreground notification of the scan service and of the workers, so a status change updates it
 * in place; getForegroundNotification hands out the last status shown.
 */
public class NotificationProvider {
    /**
     * Posting again under this id replaces the shown notification instead of adding another.
     */
    public static final int STATUS_ID = 1;
    /**
     * A separate id keeps the permission notice from replacing the status notification.
     */
    private static final int PERMISSION_ID = 2;
    private static final String CHANNEL_ID = "status";

    private final Context context;
    /**
     * Null until a status is shown or getForegroundNotification fills in the default.
     */
    private Notification current;

    public NotificationProvider(Context context) {
        this.context = context;
    }

    public static Notification createForegroundNotification(Context context) {
        return builder(context).setContentText(context.getString(R.string.notification_protection_on)).build();
    }

    /**
     * Falls back to the "protection on" notification only when no status was shown yet; it does
     * not post it.
     */
    public synchronized Notification getForegroundNotification() {
        if (current == null) {
            current = createForegroundNotification(context);
        }
        return current;
    }

    /**
     * Auto-cancel removes it when tapped; it bypasses show, so current is left unchanged.
     */
    public void showPermissionNotification() {
        Notification notification = builder(context)
                .setContentTitle(context.getString(R.string.notification_permission_title))
                .setContentText(context.getString(R.string.notification_permission_text))
                .setAutoCancel(true)
                .build();
        NotificationManagerCompat.from(context).notify(PERMISSION_ID, notification);
    }

    void showScanProgressNotification(int done, int total, boolean found) {
        NotificationCompat.Builder builder = builder(context)
                .setContentText(context.getString(R.string.notification_scan_progress, done, total))
                .setProgress(total, done, total == 0);
        if (found) {
            builder.setSubText(context.getString(R.string.notification_scan_progress_found));
        }
        show(builder.build());
    }

    /**
     * The Resume action sends the broadcast that ServiceController.ResumeIntentReceiver handles.
     */
    void showScanPausedNotification() {
        Intent intent = new Intent(context, ServiceController.ResumeIntentReceiver.class);
        // Request code 0 with FLAG_UPDATE_CURRENT, passed through ExifHelper.pendingIntentFlags,
        // makes each call reuse and update the same PendingIntent.
        PendingIntent resume = PendingIntent.getBroadcast(context, 0, intent,
                ExifHelper.pendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT));
        show(builder(context)
                .setContentText(context.getString(R.string.notification_scan_paused))
                .addAction(0, context.getString(R.string.notification_resume), resume)
                .build());
    }

    void showUnsafeImagesNotification(int count) {
        show(builder(context).setContentText(context.getString(R.string.notification_unsafe_count, count)).build());
    }

    void showSafeNotification() {
        show(builder(context).setContentText(context.getString(R.string.notification_safe)).build());
    }

    /**
     * Synchronized with getForegroundNotification, so current always matches what was last posted
     * under STATUS_ID.
     */
    private synchronized void show(Notification notification) {
        current = notification;
        NotificationManagerCompat.from(context).notify(STATUS_ID, notification);
    }

    private static NotificationCompat.Builder builder(Context context) {
        // Channels exist only from API 26; creating one whose id already exists keeps the existing
        // channel, so calling this on every build adds nothing new.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.notification_channel_status), NotificationManager.IMPORTANCE_LOW));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_sync)
                .setContentTitle(context.getString(R.string.app_name))
                .setOnlyAlertOnce(true);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // getLaunchIntentForPackage gives null when the package has no launcher activity, and then
        // the notification has no tap action.
        if (launch != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, 0, launch,
                    ExifHelper.pendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT)));
        }
        return builder;
    }
}
