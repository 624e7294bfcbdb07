/*
 * Assigns the five dependencies of a FileSystemQuickScanJob, one field per static method, with no
 * checks and no required order. The FileCache is stored as fileWalker and the EventBus as
 * analyticsSender. Field names and method names therefore differ, and the assignment shows which
 * field each call writes. The fields must remain visible to this package.
 */
package com.fenrarel.galleryprotector.job;

import dagger.MembersInjector;
import app.media.EventBus;
import app.repository.FileRepository;
import app.storage.FileCache;
import app.support.NotificationProvider;

import com.fenrarel.galleryprotector.service.ServiceController;

public abstract class FileSystemQuickScanJobMembersInjector
        implements MembersInjector
{
    public static void injectFileScanner(FileSystemQuickScanJob instance,
                                         FileCache fileWalker) {
        instance.fileWalker = fileWalker;
    }

    public static void injectNotificationProvider(FileSystemQuickScanJob instance,
                                                  NotificationProvider notificationHelper) {
        instance.notificationHelper = notificationHelper;
    }

    public static void injectScanDatabase(FileSystemQuickScanJob instance,
                                          FileRepository scanRepository) {
        instance.scanRepository = scanRepository;
    }

    /**
     * The EventBus argument is stored in analyticsSender.
     */
    public static void injectEventBus(FileSystemQuickScanJob instance,
                                      EventBus analyticsSender) {
        instance.analyticsSender = analyticsSender;
    }

    public static void injectServiceController(FileSystemQuickScanJob instance,
                                               ServiceController serviceController) {
        instance.serviceController = serviceController;
    }
}
