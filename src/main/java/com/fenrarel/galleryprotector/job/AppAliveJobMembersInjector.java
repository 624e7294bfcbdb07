/*
 * Stores the same five dependencies into an AppAliveJob that the receiver's injector writes into
 * AliveAlarmReceiver. Each static method assigns one argument to one field with no check, so null
 * is stored as given. The calls are independent and can run in any order. The fields must stay
 * visible to this package for the assignments to compile.
 */
package com.fenrarel.galleryprotector.job;

import dagger.MembersInjector;
import app.media.AlarmTrigger;
import app.media.PreferenceStore;
import app.repository.FileRepository;
import app.settings.AppSettings;

import cover.CoverAnalytics;

public abstract class AppAliveJobMembersInjector
        implements MembersInjector
{
    public static void injectEventDispatcher(AppAliveJob instance,
                                             CoverAnalytics aliveReporter) {
        instance.aliveReporter = aliveReporter;
    }

    public static void injectPreferenceStore(AppAliveJob instance,
                                             PreferenceStore deviceInfo) {
        instance.deviceInfo = deviceInfo;
    }

    public static void injectAppSettings(AppAliveJob instance,
                                         AppSettings appInfo) {
        instance.appInfo = appInfo;
    }

    /**
     * The AlarmTrigger is kept in scanProvider, not in a field named after the trigger.
     */
    public static void injectAlarmTrigger(AppAliveJob instance,
                                          AlarmTrigger scanProvider) {
        instance.scanProvider = scanProvider;
    }

    public static void injectScanDatabase(AppAliveJob instance,
                                          FileRepository scanRepository) {
        instance.scanRepository = scanRepository;
    }
}
