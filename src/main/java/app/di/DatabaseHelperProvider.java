/*
 * Each get() asks AppModule.provideDatabaseHelper for a new ToolbarHelper built on the Application
 * and rejects a null result with an exception. Nothing is cached, so every call yields a separate
 * helper.
 */
package app.di;

import ui.ToolbarHelper;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseHelperProvider implements Provider {
  private final AppModule module;

  public DatabaseHelperProvider(AppModule module) {
    this.module = module;
  }

  public static DatabaseHelperProvider create(AppModule module) {
    return new DatabaseHelperProvider(module);
  }

  public static ToolbarHelper provideDatabaseHelper(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideDatabaseHelper());
  }

  @Override
  public ToolbarHelper get() {
    return provideDatabaseHelper(module);
  }
}
