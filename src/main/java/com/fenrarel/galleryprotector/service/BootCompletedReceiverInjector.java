package com.fenrarel.galleryprotector.service;

import notification.NotificationProvider;

import app.settings.AppSettings;

/**
 * Static setters for BootCompletedReceiver fields; each only assigns its argument.
 */
public abstract class BootCompletedReceiverInjector implements
    G4.b_2 {

  /**
   * The NotificationProvider is stored in the field named preferences.
   */
  public static void injectPreferences(BootCompletedReceiver instance,
      NotificationProvider preferences) {
    instance.preferences = preferences;
  }

  public static void injectSettings(BootCompletedReceiver instance, AppSettings settings) {
    instance.settings = settings;
  }

  public static void injectServiceProvider(BootCompletedReceiver instance,
      G4.a_2 serviceProvider) {
    instance.serviceProvider = serviceProvider;
  }
}
