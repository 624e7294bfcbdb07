package com.fenrarel.galleryprotector.job;

import app.support.DbCache;
import app.support.NotificationProvider;

import app.repository.FileRepository;

import app.scan.FileRestorer;

import app.settings.AppSettings;

import app.media.EventBus;
import dagger.MembersInjector;

/**
 * Static setters that fill UncoverAllJob fields; nothing checks for null, so an unset dependency
 * shows up only when the job uses it.
 */
public abstract class UncoverAllJobInjector implements MembersInjector {

  public static void injectScanner(
      UncoverAllJob job, EventBus eventBus) {
    job.eventBus = eventBus;
  }

  /**
   * The DbCache given here lands in the job's progressTracker field, not a field named for the
   * database.
   */
  public static void injectDatabase(
      UncoverAllJob job,
      DbCache dbCache) {
    job.progressTracker = dbCache;
  }

  public static void injectNotificationProvider(
      UncoverAllJob job,
      NotificationProvider notificationProvider) {
    job.notificationProvider = notificationProvider;
  }

  public static void injectSettings(
      UncoverAllJob job,
      AppSettings settings) {
    job.settings = settings;
  }

  public static void injectStateRepository(
      UncoverAllJob job,
      FileRepository database) {
    job.database = database;
  }

  /**
   * The FileRestorer given here is stored as the job's fileRestorer despite the method name.
   */
  public static void injectClassifier(
      UncoverAllJob job,
      FileRestorer fileRestorer) {
    job.fileRestorer = fileRestorer;
  }
}
