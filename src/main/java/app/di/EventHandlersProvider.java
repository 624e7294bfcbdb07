/*
 * Each get() delegates to AppModule.provideEventHandlers behind a null check and stores nothing.
 * Any reuse of the JobContext has to happen in whoever holds this provider.
 */
package app.di;

import app.execution.JobContext;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EventHandlersProvider implements Provider {
  private final AppModule module;

  public EventHandlersProvider(AppModule module) {
    this.module = module;
  }

  public static EventHandlersProvider create(AppModule module) {
    return new EventHandlersProvider(module);
  }

  public static JobContext provideEventHandlers(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideEventHandlers());
  }

  @Override
  public JobContext get() {
    return provideEventHandlers(module);
  }
}
