/*
 * Stores dependencies into the fields of an AppAliveJob.AliveAlarmReceiver. Each static method
 * takes the receiver and one object and assigns it straight to a field with no check, so a null
 * argument is stored as null. The methods share no state and can run in any order. They reach the
 * fields directly, so those fields must stay visible to this package.
 */
package com.fenrarel.galleryprotector.job;

import dagger.MembersInjector;
import app.media.AlarmTrigger;
import app.media.PreferenceStore;
import app.repository.FileRepository;
import app.settings.AppSettings;

import cover.CoverAnalytics;

public abstract class AliveAlarmReceiverMembersInjector
        implements MembersInjector
{
    /**
     * The CoverAnalytics value lands in aliveReporter, so code that reads aliveReporter depends on
     * this call having run.
     */
    public static void injectEventDispatcher(AppAliveJob.AliveAlarmReceiver instance,
                                             CoverAnalytics aliveReporter) {
        instance.aliveReporter = aliveReporter;
    }

    public static void injectPreferenceStore(AppAliveJob.AliveAlarmReceiver instance,
                                             PreferenceStore deviceInfo) {
        instance.deviceInfo = deviceInfo;
    }

    public static void injectAppSettings(AppAliveJob.AliveAlarmReceiver instance,
                                         AppSettings appInfo) {
        instance.appInfo = appInfo;
    }

    public static void injectAlarmTrigger(AppAliveJob.AliveAlarmReceiver instance,
                                          AlarmTrigger scanProvider) {
        instance.scanProvider = scanProvider;
    }

    /**
     * The FileRepository goes into scanRepository; no other method here touches that field.
     */
    public static void injectScanDatabase(AppAliveJob.AliveAlarmReceiver instance,
                                          FileRepository scanRepository) {
        instance.scanRepository = scanRepository;
    }
}
