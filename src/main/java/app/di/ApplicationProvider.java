/*
 * Returns the Application held by an AppModule on every get(). checkNotNullFromProvides throws a
 * NullPointerException if the module gives back null, so a caller never receives null.
 */
package app.di;

import android.app.Application;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationProvider implements Provider {
  private final AppModule module;

  public ApplicationProvider(AppModule module) {
    this.module = module;
  }

  public static ApplicationProvider create(AppModule module) {
    return new ApplicationProvider(module);
  }

  public static Application provideApplication(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.getApplication());
  }

  @Override
  public Application get() {
    return provideApplication(module);
  }
}
