package app.di;

import android.content.Context;

import app.folders.Hasher;
import app.db.DatabaseHolder;
import app.settings.AppSettings;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Opens the database on the first get() and hands out that one holder after; the keyProvider yields
 * the Hasher and the helperProvider the AppSettings.
 */
public final class DatabaseProvider implements Provider {
  private final AppModule module;

  private final Provider contextProvider;

  private final Provider keyProvider;

  private final Provider helperProvider;

  // One database per process: Room's live queries only see writes made through their own instance.
  private volatile DatabaseHolder holder;

  public DatabaseProvider(AppModule module, Provider contextProvider,
      Provider keyProvider, Provider helperProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.keyProvider = keyProvider;
    this.helperProvider = helperProvider;
  }

  public static DatabaseProvider create(AppModule module,
      Provider contextProvider, Provider keyProvider,
      Provider helperProvider) {
    return new DatabaseProvider(module, contextProvider, keyProvider, helperProvider);
  }

  /**
   * The null check never fires on a failed open, because the module returns an error-carrying
   * holder rather than null.
   */
  public static DatabaseHolder provideDatabase(AppModule instance,
      Context context, Hasher encryptor, AppSettings appSettings) {
    return Preconditions.checkNotNullFromProvides(instance.provideDatabase(context, encryptor, appSettings));
  }

  @Override
  public DatabaseHolder get() {
    // Each dependency is resolved just before the open, in context, hasher, settings order.
    if (holder == null) {
      synchronized (this) {
        if (holder == null) {
          holder = provideDatabase(module, (Context) contextProvider.get(), (Hasher) keyProvider.get(), (AppSettings) helperProvider.get());
        }
      }
    }
    return holder;
  }
}
