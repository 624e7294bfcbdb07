/*
 * Writes the four dependencies of a RestoreFilesJob into its fields, one per static method, with
 * no checks and in any order. The DbCache is stored as progressTracker and the FileRepository as
 * database. promoteToForeground needs both progressTracker and notificationProvider, and the timer
 * may call it on another thread, so all four must be set before doWork starts the restore.
 */
package com.fenrarel.galleryprotector.job;

import dagger.MembersInjector;
import app.repository.FileRepository;
import app.scan.FileRestorer;
import app.support.DbCache;
import app.support.NotificationProvider;

public abstract class RestoreFilesJobMembersInjector
        implements MembersInjector
{
    public static void injectProgressTracker(RestoreFilesJob instance,
                                             DbCache progressTracker) {
        instance.progressTracker = progressTracker;
    }

    /**
     * notificationProvider supplies the notification shown when the timer moves the worker to the
     * foreground.
     */
    public static void injectNotificationProvider(RestoreFilesJob instance,
                                                  NotificationProvider notificationProvider) {
        instance.notificationProvider = notificationProvider;
    }

    public static void injectScanDatabase(RestoreFilesJob instance,
                                          FileRepository database) {
        instance.database = database;
    }

    public static void injectFileRestorer(RestoreFilesJob instance,
                                          FileRestorer fileRestorer) {
        instance.fileRestorer = fileRestorer;
    }
}
