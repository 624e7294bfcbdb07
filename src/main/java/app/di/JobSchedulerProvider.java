/*
 * Builds a TaskScheduler, a StartupChecks from AppModule, on every get(). The first provider is
 * resolved right away as AppSettings. The other seven are each wrapped in DoubleCheck.lazy and
 * passed on unresolved, so each object is built only when the scheduler first calls get() on it,
 * and that scheduler reuses it afterwards. The wrappers are made fresh on each get(), so two
 * schedulers from this provider share no lazy instances unless the underlying providers cache.
 */
package app.di;

import app.settings.AppSettings;
import app.tasks.TaskScheduler;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class JobSchedulerProvider implements Provider {
  private final AppModule module;

  /**
   * Supplies the AppSettings argument. get() casts its value, so wiring a provider of another type
   * fails there with ClassCastException.
   */
  private final Provider contextProvider;

  private final Provider thumbnailCreatorProvider2;

  private final Provider eventHandlerFactoryProvider2;

  private final Provider preferenceMigratorProvider2;

  private final Provider deleteArchiveJobProvider;

  private final Provider updateCategoryJobProvider;

  private final Provider updateAppJobProvider;

  private final Provider verifyFilesJobProvider2;

  public JobSchedulerProvider(AppModule module, Provider contextProvider,
      Provider thumbnailCreatorProvider2,
      Provider eventHandlerFactoryProvider2,
      Provider preferenceMigratorProvider2,
      Provider deleteArchiveJobProvider,
      Provider updateCategoryJobProvider, Provider updateAppJobProvider,
      Provider verifyFilesJobProvider2) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.thumbnailCreatorProvider2 = thumbnailCreatorProvider2;
    this.eventHandlerFactoryProvider2 = eventHandlerFactoryProvider2;
    this.preferenceMigratorProvider2 = preferenceMigratorProvider2;
    this.deleteArchiveJobProvider = deleteArchiveJobProvider;
    this.updateCategoryJobProvider = updateCategoryJobProvider;
    this.updateAppJobProvider = updateAppJobProvider;
    this.verifyFilesJobProvider2 = verifyFilesJobProvider2;
  }

  public static JobSchedulerProvider create(AppModule module,
      Provider contextProvider, Provider thumbnailCreatorProvider2,
      Provider eventHandlerFactoryProvider2,
      Provider preferenceMigratorProvider2,
      Provider deleteArchiveJobProvider,
      Provider updateCategoryJobProvider, Provider updateAppJobProvider,
      Provider verifyFilesJobProvider2) {
    return new JobSchedulerProvider(module, contextProvider, thumbnailCreatorProvider2, eventHandlerFactoryProvider2, preferenceMigratorProvider2, deleteArchiveJobProvider, updateCategoryJobProvider, updateAppJobProvider, verifyFilesJobProvider2);
  }

  /**
   * A static form for callers that already hold the settings and Lazy values; it adds only the
   * null check around AppModule.provideJobScheduler.
   */
  public static TaskScheduler provideJobScheduler(AppModule instance,
      AppSettings settings, Lazy thumbnailCreator,
      Lazy eventHandlerFactory,
      Lazy preferenceMigrator,
      Lazy deleteArchiveJob,
      Lazy updateCategoryJob,
      Lazy updateAppJob,
      Lazy verifyFilesJob) {
    return Preconditions.checkNotNullFromProvides(instance.provideJobScheduler(settings, thumbnailCreator, eventHandlerFactory, preferenceMigrator, deleteArchiveJob, updateCategoryJob, updateAppJob, verifyFilesJob));
  }

  @Override
  public TaskScheduler get() {
    // The seven wrappers are passed in the order the fields are declared, which matches
    // provideJobScheduler's parameters one for one.
    return provideJobScheduler(module, (AppSettings) contextProvider.get(), DoubleCheck.lazy(thumbnailCreatorProvider2), DoubleCheck.lazy(eventHandlerFactoryProvider2), DoubleCheck.lazy(preferenceMigratorProvider2), DoubleCheck.lazy(deleteArchiveJobProvider), DoubleCheck.lazy(updateCategoryJobProvider), DoubleCheck.lazy(updateAppJobProvider), DoubleCheck.lazy(verifyFilesJobProvider2));
  }
}
