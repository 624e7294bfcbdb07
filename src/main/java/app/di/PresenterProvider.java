/*
 * On each get(), resolves a StatsProvider from sourceProvider and has AppModule wrap it in a new
 * DefaultClassificationEngine. The result is null-checked and not cached, so two calls give two
 * engines, each built over whatever sourceProvider returned at that moment.
 */
package app.di;

import app.classifier.ClassificationEngine;
import media.StatsProvider;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PresenterProvider implements Provider {
  private final AppModule module;

  private final Provider sourceProvider;

  public PresenterProvider(AppModule module, Provider sourceProvider) {
    this.module = module;
    this.sourceProvider = sourceProvider;
  }

  public static PresenterProvider create(AppModule module,
      Provider sourceProvider) {
    return new PresenterProvider(module, sourceProvider);
  }

  public static ClassificationEngine providePresenter(AppModule instance,
      StatsProvider source) {
    return Preconditions.checkNotNullFromProvides(instance.providePresenter(source));
  }

  @Override
  public ClassificationEngine get() {
    return providePresenter(module, (StatsProvider) sourceProvider.get());
  }
}
