package fingerprint;

import app.media.ForegroundTracker;
import app.settings.AppSettings;

/**
 * Builds a new LockscreenLauncher on every get(). Each one registers its own foreground listener
 * when constructed.
 */
public final class LockscreenLauncherProvider implements inject.InstanceProvider<LockscreenLauncher> {
  /**
   * Despite its name, this supplies the ForegroundTracker.
   */
  private final inject.InstanceProvider<ForegroundTracker> contextProvider;

  private final inject.InstanceProvider<AppSettings> settingsProvider;

  public LockscreenLauncherProvider(inject.InstanceProvider<ForegroundTracker> contextProvider,
      inject.InstanceProvider<AppSettings> settingsProvider) {
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public LockscreenLauncher get() {
    return newInstance(contextProvider.get(), settingsProvider.get());
  }

  public static LockscreenLauncherProvider create(inject.InstanceProvider<ForegroundTracker> contextProvider,
      inject.InstanceProvider<AppSettings> settingsProvider) {
    return new LockscreenLauncherProvider(contextProvider, settingsProvider);
  }

  public static LockscreenLauncher newInstance(ForegroundTracker foregroundTracker, AppSettings settings) {
    return new LockscreenLauncher(foregroundTracker, settings);
  }
}
