package com.fenrarel.galleryprotector.viewmodel;

import G4.b_2;
import app.settings.AppSettings;

/**
 * Sets the preferences field on a ShowRateDialog instance after it is created.
 */
public abstract class RateDialogMembersInjector implements b_2<RateDialogController.ShowRateDialog> {
  public static void injectPreferences(RateDialogController.ShowRateDialog instance,
      AppSettings preferences) {
    instance.preferences = preferences;
  }
}
