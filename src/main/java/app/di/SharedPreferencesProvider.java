/*
 * Each get() returns the Application's default SharedPreferences through AppModule. This provider
 * keeps nothing, yet the platform's per-file cache means repeated calls still see one shared
 * instance.
 */
package app.di;

import android.content.SharedPreferences;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SharedPreferencesProvider implements Provider {
  private final AppModule module;

  public SharedPreferencesProvider(AppModule module) {
    this.module = module;
  }

  public static SharedPreferencesProvider create(AppModule module) {
    return new SharedPreferencesProvider(module);
  }

  public static SharedPreferences provideSharedPreferences(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideSharedPreferences());
  }

  @Override
  public SharedPreferences get() {
    return provideSharedPreferences(module);
  }
}
