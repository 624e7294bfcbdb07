package base;

import app.settings.AppSettings;

/**
 * Sets the settings field that every BaseActivity screen shares.
 */
public final class BaseActivity_MembersInjector {
  /**
   * The field is protected, so every subclass reads the same settings object.
   */
  public static void injectAppPreferences(BaseActivity instance, AppSettings appPreferences) {
    instance.appSettings = appPreferences;
  }
}
