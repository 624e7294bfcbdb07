/*
 * Static helpers, one per field, that assign the ForegroundTracker, NotificationProvider, DbCache
 * and ServiceController of a ScanService. The service reads these fields only after it calls
 * inject on the app component in onCreate, so they stay null before that.
 */
package com.fenrarel.galleryprotector.service;

import app.support.DbCache;
import app.support.NotificationProvider;

import app.media.ForegroundTracker;
import dagger.MembersInjector;

public abstract class ScanServiceInjector implements MembersInjector {

  public static void injectBatteryMonitor(
      ScanService instance,
      ForegroundTracker batteryMonitor) {
    instance.batteryMonitor = batteryMonitor;
  }


  public static void injectNotificationFactory(
      ScanService instance,
      NotificationProvider notificationFactory) {
    instance.notificationFactory = notificationFactory;
  }

  /**
   * The DbCache is kept under the name scanCoordinator; ScanService calls refresh on it at every
   * start command and after a stop.
   */
  public static void injectScanCoordinator(
      ScanService instance, DbCache scanCoordinator) {
    instance.scanCoordinator = scanCoordinator;
  }

  public static void injectServiceController(
      ScanService instance, ServiceController serviceController) {
    instance.serviceController = serviceController;
  }

}
