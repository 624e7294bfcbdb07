/*
 * Hands out AppModule's application context on each get() through provideContext, which throws
 * instead of returning null. The static method can also be called without a provider instance.
 */
package app.di;

import android.content.Context;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ContextProvider implements Provider {
  private final AppModule module;

  public ContextProvider(AppModule module) {
    this.module = module;
  }

  public static ContextProvider create(AppModule module) {
    return new ContextProvider(module);
  }

  public static Context provideContext(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.getAppContext());
  }

  @Override
  public Context get() {
    return provideContext(module);
  }
}
