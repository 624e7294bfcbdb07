/*
 * Static helpers that fill the fields of a BootCompletedReceiver. The NotificationProvider is
 * stored under the name preferences, next to the AppSettings. The service provider is a dagger
 * Lazy, whose value is created only on its first get and then reused.
 */
package com.fenrarel.galleryprotector.service;

import app.support.NotificationProvider;

import app.settings.AppSettings;
import dagger.Lazy;
import dagger.MembersInjector;

public abstract class BootCompletedReceiverInjector implements
    MembersInjector {

  public static void injectPreferences(BootCompletedReceiver instance,
      NotificationProvider preferences) {
    instance.preferences = preferences;
  }

  public static void injectSettings(BootCompletedReceiver instance, AppSettings settings) {
    instance.settings = settings;
  }

  public static void injectServiceProvider(BootCompletedReceiver instance,
      Lazy serviceProvider) {
    instance.serviceProvider = serviceProvider;
  }
}
