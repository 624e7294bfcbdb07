/*
 * Dependency-injection provider for LockscreenLauncher. get takes a tracker and settings from
 * their providers and builds a new launcher each call, and each launcher registers its own
 * listener in its constructor. create builds the provider, and newInstance builds a launcher
 * directly.
 */
package fingerprint;

import app.media.ForegroundTracker;
import app.settings.AppSettings;
import javax.inject.Provider;

public final class LockscreenLauncherProvider implements Provider<LockscreenLauncher> {
  private final Provider<ForegroundTracker> contextProvider;

  private final Provider<AppSettings> settingsProvider;

  public LockscreenLauncherProvider(Provider<ForegroundTracker> contextProvider,
      Provider<AppSettings> settingsProvider) {
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public LockscreenLauncher get() {
    return newInstance(contextProvider.get(), settingsProvider.get());
  }

  public static LockscreenLauncherProvider create(Provider<ForegroundTracker> contextProvider,
      Provider<AppSettings> settingsProvider) {
    return new LockscreenLauncherProvider(contextProvider, settingsProvider);
  }

  public static LockscreenLauncher newInstance(ForegroundTracker foregroundTracker, AppSettings settings) {
    return new LockscreenLauncher(foregroundTracker, settings);
  }
}
