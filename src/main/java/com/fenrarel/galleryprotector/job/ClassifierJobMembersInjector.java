/*
 * Fills the thirteen dependency fields of a ClassifierJob, one static method per field. Each
 * method writes its argument with no check, so a null is stored as null, and the methods share no
 * state, so their order does not matter. The method names follow the dependency types, while the
 * field names often do not. A maintainer renaming a field must therefore find its writer by the
 * assignment, not by the method name. ServiceController comes from the service package, and every
 * other type comes from app or cover packages.
 */
package com.fenrarel.galleryprotector.job;

import app.classifier.ClassificationEngine;
import dagger.MembersInjector;
import app.power.FileFilter2;
import app.media.AlarmTrigger;
import app.media.ClassifierModel;
import app.media.EventBus;
import app.repository.FileRepository;
import app.scan.MoveToSafeGalleryAction;
import app.settings.AppSettings;
import app.storage.FileCache;
import app.support.DbCache;
import app.support.NotificationProvider;

import com.fenrarel.galleryprotector.service.ServiceController;

import cover.CoverAnalytics;

public abstract class ClassifierJobMembersInjector
        implements MembersInjector
{
    /**
     * The ClassifierModel is kept in timingStats.
     */
    public static void injectClassifierModel(ClassifierJob instance,
                                             ClassifierModel timingStats) {
        instance.timingStats = timingStats;
    }

    public static void injectEventDispatcher(ClassifierJob instance,
                                             CoverAnalytics analyticsSender) {
        instance.analyticsSender = analyticsSender;
    }

    public static void injectEventBus(ClassifierJob instance, EventBus mediaStore) {
        instance.mediaStore = mediaStore;
    }

    /**
     * injectFileScanner writes the FileCache into settingsStore; the field named fileScanner is
     * written by injectFileFilter below.
     */
    public static void injectFileScanner(ClassifierJob instance,
                                         FileCache settingsStore) {
        instance.settingsStore = settingsStore;
    }

    /**
     * The DbCache becomes progressTracker, the only field here of that type.
     */
    public static void injectProgressTracker(ClassifierJob instance,
                                             DbCache progressTracker) {
        instance.progressTracker = progressTracker;
    }

    public static void injectNotificationProvider(ClassifierJob instance,
                                                  NotificationProvider notificationHelper) {
        instance.notificationHelper = notificationHelper;
    }

    public static void injectClassificationEngine(ClassifierJob instance,
                                                  ClassificationEngine classifierEngine) {
        instance.classifierEngine = classifierEngine;
    }

    /**
     * Stores a FileFilter2 in fileScanner, which is a different field from the one the FileCache
     * goes into.
     */
    public static void injectFileFilter(ClassifierJob instance,
                                        FileFilter2 fileScanner) {
        instance.fileScanner = fileScanner;
    }

    public static void injectAppSettings(ClassifierJob instance,
                                         AppSettings preferences) {
        instance.preferences = preferences;
    }

    public static void injectFileProtector(ClassifierJob instance,
                                           MoveToSafeGalleryAction movePipeline) {
        instance.movePipeline = movePipeline;
    }

    public static void injectAlarmTrigger(ClassifierJob instance,
                                          AlarmTrigger scanProvider) {
        instance.scanProvider = scanProvider;
    }

    public static void injectScanDatabase(ClassifierJob instance,
                                          FileRepository scanRepository) {
        instance.scanRepository = scanRepository;
    }

    public static void injectServiceController(ClassifierJob instance,
                                               ServiceController serviceController) {
        instance.serviceController = serviceController;
    }
}
