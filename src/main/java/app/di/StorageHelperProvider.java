/*
 * On each get(), has AppModule build a new CoverFileCache over the Application and returns it as a
 * FileCache, throwing instead of returning null. No instance is shared between calls.
 */
package app.di;

import app.storage.FileCache;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class StorageHelperProvider implements Provider {
  private final AppModule module;

  public StorageHelperProvider(AppModule module) {
    this.module = module;
  }

  public static StorageHelperProvider create(AppModule module) {
    return new StorageHelperProvider(module);
  }

  public static FileCache provideStorageHelper(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideStorageHelper());
  }

  @Override
  public FileCache get() {
    return provideStorageHelper(module);
  }
}
