/*
 * Static helpers that set the fields of a ServiceWatchdog: a NotificationProvider as jobRunner and
 * a dagger Lazy as stateProvider, which doWork unwraps into the ServiceController.
 */
package com.fenrarel.galleryprotector.service;

import app.support.NotificationProvider;
import dagger.Lazy;
import dagger.MembersInjector;

public abstract class ServiceWatchdogInjector implements
    MembersInjector {

  public static void injectJobRunner(
      ServiceWatchdog instance, NotificationProvider jobRunner) {
    instance.jobRunner = jobRunner;
  }

  public static void injectControllerProvider(
      ServiceWatchdog instance,
      Lazy stateProvider) {
    instance.stateProvider = stateProvider;
  }

}
