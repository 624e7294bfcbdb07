/*
 * Returns a new ThumbnailCreator, a DefaultThumbnailCreator over the Application, on each get().
 * The null check throws rather than hand out null, and no instance is kept between calls.
 */
package app.di;

import app.thumbnails.ThumbnailCreator;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingsStoreProvider implements Provider {
  private final AppModule module;

  public SettingsStoreProvider(AppModule module) {
    this.module = module;
  }

  public static SettingsStoreProvider create(AppModule module) {
    return new SettingsStoreProvider(module);
  }

  public static ThumbnailCreator provideSettingsStore(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideSettingsStore());
  }

  @Override
  public ThumbnailCreator get() {
    return provideSettingsStore(module);
  }
}
