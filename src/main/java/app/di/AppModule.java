package app.di;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import cover.CoverAnalytics;
import app.callbacks.EventCallbacks;
import app.classifier.ClassificationEngine;
import app.folders.Hasher;
import app.db.DatabaseHolder;
import app.engine.DefaultClassificationEngine;
import app.events.EventCallback;
import app.events.EventHandler;
import app.events.JobContext;
import app.power.FileFilter2;
import app.handlers.EventHandlers;
import logging.Logger;
import app.media.AlarmTrigger;
import app.media.MediaSource;
import app.media.MediaStoreHelper;
import app.db.dao.AppDaoImpl;
import app.repository.FileRepository;
import app.scan.FileUpdateJob;
import app.scan.FindFileAction;
import app.scan.LoadAllJob;
import app.scan.QueryItemAction;
import app.settings.AppSettings;
import app.storage.CoverFileCache;
import app.storage.FileCache;
import app.tasks.StartupChecks;
import app.tasks.TaskScheduler;
import app.thumbnails.DefaultThumbnailCreator;
import app.thumbnails.ThumbnailCreator;
import app.ui.ToolbarHelper;
import app.observer.FolderWatchManager;
import app.observer.FolderWatcher;

import com.fenrarel.galleryprotector.db.GalleryProtectorDatabase;

import dagger.Lazy;

/**
 * Module methods only construct objects; scoping and caching are decided by the provider wrappers,
 * which call these on every get().
 */
public class AppModule {
    private Application application;

    /**
     * The application is held for the module's whole lifetime; it is the only state here.
     */
    public AppModule(Application app) {
        this.application = app;
    }

    Application getApplication(){
        return this.application;
    }

    /**
     * Hands out the application context so long-lived objects never keep an activity alive.
     */
    Context getAppContext(){
        return this.application.getApplicationContext();
    }

    CoverAnalytics provideCache(AppSettings settings, AlarmTrigger trigger) {
        return new CoverAnalytics(application, settings, trigger);
    }

    /**
     * Never throws: any failure while creating the database, including errors, becomes a holder
     * carrying the throwable, so callers must check the holder instead of catching.
     */
    DatabaseHolder provideDatabase(Context context,
                                              Hasher encryptor,
                                              AppSettings appSettings) {
        // The Throwable catch also covers native library load failures, which an Exception catch
        // would miss.
        try {
            return new DatabaseHolder(GalleryProtectorDatabase.createDatabase(context, encryptor, appSettings));
        }
        catch (Throwable t){
            // Opening failed: hand out a holder that carries the error instead of a database
            Logger.error(t);
            return new DatabaseHolder(t);
        }
    }

    ToolbarHelper provideDatabaseHelper(){
        return new ToolbarHelper(application);
    }

    ClassificationEngine providePresenter(MediaSource source) {
        return new DefaultClassificationEngine(source);
    }

    FileCache provideStorageHelper() {
        return new CoverFileCache(application);
    }

    /**
     * Argument order differs from the constructor: the file filter is passed before the update
     * job, so keep both lists in step when editing.
     */
    FolderWatcher provideRepository(FileRepository fileRepository,
                                                                          LoadAllJob loadAllJob,
                                                                          QueryItemAction queryItemAction,
                                                                          FindFileAction findFileAction,
                                                                          MediaStoreHelper mediaStoreHelper,
                                                                          FileCache fileCache,
                                                                          FileUpdateJob fileUpdateJob,
                                                                          FileFilter2 fileFilter,
                                                                          Hasher hasher) {
        return new FolderWatchManager(application,
                                                      fileRepository,
                                                      loadAllJob,
                                                      queryItemAction,
                                                      findFileAction,
                                                      mediaStoreHelper,
                                                      fileCache,
                                                      fileFilter,
                                                      fileUpdateJob,
                                                      hasher);
    }

    /**
     * Settings are taken lazily so the repository can be built before they are first resolved.
     */
    FileRepository provideScanner(Lazy settings) {
        return new AppDaoImpl(settings);
    }

    /**
     * Returns method references, so no handler state is captured; every call yields a fresh but
     * equivalent context.
     */
    JobContext provideEventHandlers() {
        return new JobContext() {
            @Override
            public EventCallback eventCallback() {
                return EventCallbacks::call;
            }

            @Override
            public EventHandler eventHandler() {
                return EventHandlers::handle;
            }
        };
    }

    /**
     * Returns the default preferences file of the application, shared with any other code using
     * the default store.
     */
    SharedPreferences provideSharedPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(application);
    }

    ThumbnailCreator provideSettingsStore() {
        return new DefaultThumbnailCreator(application);
    }

    /**
     * All jobs but the settings are lazy so building the scheduler does not create them; each is
     * created on first use.
     */
    TaskScheduler provideJobScheduler(AppSettings settings,
                                            Lazy thumbnailCreator,
                                            Lazy eventHandlerFactory,
                                            Lazy preferenceMigrator,
                                            Lazy deleteArchiveJob,
                                            Lazy updateCategoryJob,
                                            Lazy updateAppJob,
                                            Lazy verifyFilesJob) {
        return new StartupChecks(application,
                                           settings,
                                           thumbnailCreator,
                                           eventHandlerFactory,
                                           preferenceMigrator,
                                           deleteArchiveJob,
                                           updateCategoryJob,
                                           updateAppJob,
                                           verifyFilesJob);
    }
}
