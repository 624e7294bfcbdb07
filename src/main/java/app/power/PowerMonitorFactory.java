/*
 * Provider that builds a power monitor from the provided context and settings. Each get() call
 * constructs a new FileFilter2, which registers its own pair of receivers.
 */
package app.power;

import android.content.Context;

import app.settings.AppSettings;
import javax.inject.Provider;

public final class PowerMonitorFactory implements Provider<FileFilter2> {
  private final Provider<Context> contextProvider;

  private final Provider<AppSettings> settingsProvider;

  public PowerMonitorFactory(Provider<Context> contextProvider,
      Provider<AppSettings> settingsProvider) {
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public FileFilter2 get() {
    return createMonitor(contextProvider.get(), settingsProvider.get());
  }

  public static PowerMonitorFactory create(Provider<Context> contextProvider,
      Provider<AppSettings> settingsProvider) {
    return new PowerMonitorFactory(contextProvider, settingsProvider);
  }

  /**
   * Static creation path used by get(); it can also be called directly with dependencies that are
   * already resolved.
   */
  public static FileFilter2 createMonitor(Context context,
      AppSettings settings) {
    return new FileFilter2(context, settings);
  }
}
