/*
 * Writes the six dependencies of a FileSystemScanJob into its fields, one static method per field,
 * with no checks and in any order. Every field is written here, including eventBus, which runScan
 * does not read. The FileRepository goes to database and the FileCache to scanner. doWork calls
 * the application component's inject before it uses any of these fields.
 */
package com.fenrarel.galleryprotector.job;

import dagger.MembersInjector;
import app.media.EventBus;
import app.observer.FolderWatcher;
import app.repository.FileRepository;
import app.storage.FileCache;
import app.support.NotificationProvider;

import com.fenrarel.galleryprotector.service.ServiceController;

public abstract class FileSystemScanJobMembersInjector
        implements MembersInjector
{
    public static void injectFileScanner(FileSystemScanJob instance,
                                         FileCache scanner) {
        instance.scanner = scanner;
    }

    public static void injectProtectionSession(FileSystemScanJob instance,
                                               FolderWatcher protectionSession) {
        instance.protectionSession = protectionSession;
    }

    public static void injectNotificationProvider(FileSystemScanJob instance,
                                                  NotificationProvider notificationProvider) {
        instance.notificationProvider = notificationProvider;
    }

    /**
     * injectScanDatabase fills database, the repository runScan reads scan results, progress and
     * file items from.
     */
    public static void injectScanDatabase(FileSystemScanJob instance,
                                          FileRepository database) {
        instance.database = database;
    }

    public static void injectEventBus(FileSystemScanJob instance, EventBus eventBus) {
        instance.eventBus = eventBus;
    }

    public static void injectServiceController(FileSystemScanJob instance,
                                               ServiceController serviceController) {
        instance.serviceController = serviceController;
    }
}
