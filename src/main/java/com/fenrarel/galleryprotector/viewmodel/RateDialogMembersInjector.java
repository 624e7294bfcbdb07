/*
 * Assigns the given AppSettings to the settings field of a RateDialogController.ShowRateDialog
 * instance.
 */
package com.fenrarel.galleryprotector.viewmodel;

import dagger.MembersInjector;
import app.settings.AppSettings;

public abstract class RateDialogMembersInjector implements MembersInjector<RateDialogController.ShowRateDialog> {
  public static void injectPreferences(RateDialogController.ShowRateDialog instance,
      AppSettings preferences) {
    instance.settings = preferences;
  }
}
