package com.fenrarel.galleryprotector.service;

import notification.NotificationProvider;

/**
 * Static setters for ServiceWatchdog fields, applied at the start of each doWork.
 */
public abstract class ServiceWatchdogInjector implements
    G4.b_2 {

  public static void injectJobRunner(
      ServiceWatchdog instance, NotificationProvider jobRunner) {
    instance.jobRunner = jobRunner;
  }

  /**
   * The provider is read lazily in doWork and cast to ServiceController.
   */
  public static void injectControllerProvider(
      ServiceWatchdog instance,
      G4.a_2 stateProvider) {
    instance.stateProvider = stateProvider;
  }

}
