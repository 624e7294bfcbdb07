/*
 * Builds a new CoverAnalytics on every get() and caches nothing. It first resolves AppSettings
 * from cacheKeyProvider and AlarmTrigger from cacheStoreProvider, then passes both to
 * AppModule.provideCache.
 */
package app.di;

import cover.CoverAnalytics;
import app.media.AlarmTrigger;
import app.settings.AppSettings;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CacheProvider implements Provider {
  private final AppModule module;

  /**
   * A raw Provider read as AppSettings; if it is wired to another type, the cast in get() throws
   * ClassCastException.
   */
  private final Provider cacheKeyProvider;

  /**
   * Read as AlarmTrigger, and cast the same way in get().
   */
  private final Provider cacheStoreProvider;

  public CacheProvider(AppModule module, Provider cacheKeyProvider,
      Provider cacheStoreProvider) {
    this.module = module;
    this.cacheKeyProvider = cacheKeyProvider;
    this.cacheStoreProvider = cacheStoreProvider;
  }

  public static CacheProvider create(AppModule module, Provider cacheKeyProvider,
      Provider cacheStoreProvider) {
    return new CacheProvider(module, cacheKeyProvider, cacheStoreProvider);
  }

  public static CoverAnalytics provideCache(AppModule instance,
      AppSettings settings, AlarmTrigger trigger) {
    return Preconditions.checkNotNullFromProvides(instance.provideCache(settings, trigger));
  }

  @Override
  public CoverAnalytics get() {
    return provideCache(module, (AppSettings) cacheKeyProvider.get(), (AlarmTrigger) cacheStoreProvider.get());
  }
}
