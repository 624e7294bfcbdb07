/*
 * Builds a FolderWatcher through AppModule.provideRepository on every get(), after resolving all
 * nine dependencies in parameter order: FileRepository, LoadAllJob, QueryItemAction,
 * FindFileAction, MediaStoreHelper, FileCache, FileUpdateJob, FileFilter2 and Hasher. Nothing is
 * Lazy here, unlike ScannerProvider and JobSchedulerProvider, so each get() obtains all nine
 * before the watcher exists. A failure in any of them stops the whole get(), and no result is kept
 * between calls.
 */
package app.di;

import app.folders.Hasher;
import app.power.FileFilter2;
import app.media.MediaStoreHelper;
import app.repository.FileRepository;
import app.scan.FileUpdateJob;
import app.scan.FindFileAction;
import app.scan.LoadAllJob;
import app.scan.QueryItemAction;
import app.storage.FileCache;
import app.observer.FolderWatcher;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryProvider implements Provider {
  private final AppModule module;

  /**
   * Each field is a raw Provider, so its value's type is checked only by the casts in get(). A
   * provider wired to the wrong slot throws ClassCastException there, not at construction.
   */
  private final Provider fileRepositoryProvider;

  private final Provider loadAllJobProvider;

  private final Provider queryItemActionProvider;

  private final Provider findFileActionProvider;

  private final Provider mediaStoreHelperProvider;

  private final Provider fileCacheProvider;

  private final Provider fileUpdateJobProvider;

  private final Provider fileFilterProvider;

  private final Provider hasherProvider;

  public RepositoryProvider(AppModule module, Provider fileRepositoryProvider,
      Provider loadAllJobProvider, Provider queryItemActionProvider,
      Provider findFileActionProvider, Provider mediaStoreHelperProvider,
      Provider fileCacheProvider, Provider fileUpdateJobProvider,
      Provider fileFilterProvider, Provider hasherProvider) {
    this.module = module;
    this.fileRepositoryProvider = fileRepositoryProvider;
    this.loadAllJobProvider = loadAllJobProvider;
    this.queryItemActionProvider = queryItemActionProvider;
    this.findFileActionProvider = findFileActionProvider;
    this.mediaStoreHelperProvider = mediaStoreHelperProvider;
    this.fileCacheProvider = fileCacheProvider;
    this.fileUpdateJobProvider = fileUpdateJobProvider;
    this.fileFilterProvider = fileFilterProvider;
    this.hasherProvider = hasherProvider;
  }

  public static RepositoryProvider create(AppModule module,
      Provider fileRepositoryProvider, Provider loadAllJobProvider,
      Provider queryItemActionProvider, Provider findFileActionProvider,
      Provider mediaStoreHelperProvider, Provider fileCacheProvider,
      Provider fileUpdateJobProvider, Provider fileFilterProvider,
      Provider hasherProvider) {
    return new RepositoryProvider(module, fileRepositoryProvider, loadAllJobProvider, queryItemActionProvider, findFileActionProvider, mediaStoreHelperProvider, fileCacheProvider, fileUpdateJobProvider, fileFilterProvider, hasherProvider);
  }

  /**
   * A static form that takes resolved values. fileUpdateJob comes before fileFilter here, matching
   * AppModule.provideRepository, which then swaps them for the FolderWatchManager constructor.
   */
  public static FolderWatcher provideRepository(AppModule instance,
      FileRepository fileRepository, LoadAllJob loadAllJob,
      QueryItemAction queryItemAction, FindFileAction findFileAction,
      MediaStoreHelper mediaStoreHelper, FileCache fileCache, FileUpdateJob fileUpdateJob,
      FileFilter2 fileFilter, Hasher hasher) {
    return Preconditions.checkNotNullFromProvides(instance.provideRepository(fileRepository, loadAllJob, queryItemAction, findFileAction, mediaStoreHelper, fileCache, fileUpdateJob, fileFilter, hasher));
  }

  @Override
  public FolderWatcher get() {
    // The providers are resolved left to right, so the FileRepository is obtained first. If any
    // provider throws, the ones after it are never asked.
    return provideRepository(module, (FileRepository) fileRepositoryProvider.get(), (LoadAllJob) loadAllJobProvider.get(), (QueryItemAction) queryItemActionProvider.get(), (FindFileAction) findFileActionProvider.get(), (MediaStoreHelper) mediaStoreHelperProvider.get(), (FileCache) fileCacheProvider.get(), (FileUpdateJob) fileUpdateJobProvider.get(), (FileFilter2) fileFilterProvider.get(), (Hasher) hasherProvider.get());
  }
}
