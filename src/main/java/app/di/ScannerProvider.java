/*
 * Each get() wraps dependencyProvider in a new DoubleCheck.lazy and has AppModule build an
 * AppDaoImpl with it, so the dependency is not resolved during get() itself. The Lazy then reuses
 * its first value, but only within that one FileRepository.
 */
package app.di;

import app.repository.FileRepository;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ScannerProvider implements Provider {
  private final AppModule module;

  private final Provider dependencyProvider;

  public ScannerProvider(AppModule module, Provider dependencyProvider) {
    this.module = module;
    this.dependencyProvider = dependencyProvider;
  }

  public static ScannerProvider create(AppModule module,
      Provider dependencyProvider) {
    return new ScannerProvider(module, dependencyProvider);
  }

  public static FileRepository provideScanner(AppModule instance,
      Lazy dependency) {
    return Preconditions.checkNotNullFromProvides(instance.provideScanner(dependency));
  }

  @Override
  public FileRepository get() {
    return provideScanner(module, DoubleCheck.lazy(dependencyProvider));
  }
}
