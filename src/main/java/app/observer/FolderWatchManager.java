/*
 * Keeps FileObserver watches on a set of folders and MediaStore observers on the image and video
 * tables, and turns their change events into delayed, de-duplicated per-file update tasks. start
 * posts onStart to the main thread, which queues media observer setup on a single-thread executor,
 * loads the stored folders and, through StartSubscriber, swaps in watches for those still on disk.
 * Added files and media query results reach handleFileChange, which drops non-media and briefly
 * ignored files and schedules a PendingUpdateTask keyed by path. observedFolders is changed only
 * under the instance lock; the media observer list is touched only on the executor thread.
 */
package app.observer;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import app.storage.FileCache;

import app.scan.FileUpdateJob;
import app.scan.FindFileAction;
import app.scan.LoadAllJob;
import app.scan.QueryItemAction;

import com.fenrarel.galleryprotector.job.SyncDatabaseJob;

import app.scan2.ItemKey;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.power.FileFilter2;

import app.repository.FileRepository;

import app.media.MediaStoreHelper;
import app.media.PermissionUtils;
import app.media.StorageUtils;

import app.folders.Hasher;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import timber.log.Timber;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.observers.DisposableSingleObserver;

public class FolderWatchManager implements FolderWatcher, ObservedFolder.FolderListener {

    private final LoadAllJob folderLoader;
    private final QueryItemAction folderSaver;
    private final FindFileAction folderCleaner;
    private final Hasher fileInfoStore;
    private final FileFilter2 settings;
    private final FileUpdateJob dataStore;
    private final FileRepository folderStore;
    private final FileCache pathFilter;
    private final MediaStoreHelper mediaQuery;
    /**
     * Current folder watches; every change to this list happens under the instance lock, and
     * lookups compare entries by ItemKey through ObservedFolder.equals.
     */
    private List<ObservedFolder> observedFolders = new ArrayList<>();
    /**
     * Filled, registered and released only on the executor thread, so it needs no lock.
     */
    private List<MediaStoreObserver> mediaObservers = new ArrayList<>();
    /**
     * Paths whose changes are deferred for 30 seconds; synchronized because entries are added on
     * the caller's thread, removed on an Rx timer thread and read from event threads.
     */
    private List<String> ignoredMedia = Collections.synchronizedList(new ArrayList<>());
    /**
     * Used to run onStart on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * java.util.Timer runs every PendingUpdateTask on its one background thread, one at a time.
     */
    private Timer timer = new Timer();
    /**
     * A single thread keeps media observer setup, registration and release in the order they were
     * submitted.
     */
    private Executor executor = Executors.newSingleThreadExecutor();

    /**
     * Maps a path to its scheduled task; the entry exists from scheduling until the task or its
     * submit finishes, which is what blocks duplicates.
     */
    private ConcurrentHashMap<String, TimerTask> pendingUpdates = new ConcurrentHashMap<>();
    /**
     * Read when a task is scheduled; setSlowPolling raises it to 30000 and each finished task
     * resets it to 2000.
     */
    private long updateDelayMs = 2000;

    private final Context context;
    /**
     * Set by start and cleared by stop; it does not show whether onStart has actually run yet.
     */
    private boolean started = false;

    /**
     * Only stores collaborators; nothing is watched or registered until start is called.
     */
    public FolderWatchManager(
            final Context context,
            final FileRepository folderStore,
            final LoadAllJob folderLoader,
            final QueryItemAction folderSaver,
            final FindFileAction folderCleaner,
            final MediaStoreHelper mediaQuery,
            final FileCache pathFilter,
            final FileFilter2 settings,
            final FileUpdateJob dataStore,
            final Hasher fileInfoStore
    ) {
        this.context = context;

        this.folderStore = folderStore;
        this.folderLoader = folderLoader;
        this.folderSaver = folderSaver;
        this.folderCleaner = folderCleaner;
        this.mediaQuery = mediaQuery;
        this.pathFilter = pathFilter;
        this.settings = settings;
        this.dataStore = dataStore;
        this.fileInfoStore = fileInfoStore;

    }

    /**
     * These package-level static accessors let PendingUpdateTask, StartSubscriber and
     * UpdateSubscriber reach a given manager's private state and methods.
     */
    static FileFilter2 getSettings(FolderWatchManager manager) {
        return manager.settings;
    }

    static FileUpdateJob getDataStore(FolderWatchManager manager) {
        return manager.dataStore;
    }

    static Hasher getFileInfoStore(FolderWatchManager manager) {
        return manager.fileInfoStore;
    }

    static FileCache getPathFilter(FolderWatchManager manager) {
        return manager.pathFilter;
    }

    static FileRepository getFolderStore(FolderWatchManager manager) {
        return manager.folderStore;
    }

    /**
     * Used by PendingUpdateTask to restore the 2000 ms delay after each run.
     */
    static void setUpdateDelay(FolderWatchManager manager, long delayMs) {
        manager.updateDelayMs = delayMs;
    }

    static void startObserversFrom(FolderWatchManager manager, Collection<ItemKey> folders) {
        manager.startObservers(folders);
    }

    static void cancelPendingUpdateFor(FolderWatchManager manager, String path) {
        manager.cancelPendingUpdate(path);
    }

    private synchronized void addObservedFolder(ObservedFolder folder) {
        if (observedFolders == null) {
            observedFolders = new ArrayList<>();
        }
        observedFolders.add(folder);
    }

    /**
     * Returns the first watch in list order whose path ends with the given string. For example
     * "DCIM/" matches both "/sdcard/DCIM/" and "/sdcard/Old/DCIM/", and whichever comes first in
     * the list wins.
     */
    private synchronized ObservedFolder findObservedFolder(String path) {
        for (ObservedFolder f : observedFolders) {
            // matched by path suffix
            if (f.getPath().endsWith(path))
                return f;
        }
        return null;
    }

    /**
     * Queries recent paths for the changed table on an io thread. doOnNext sits before observeOn,
     * so handleFileChange also runs on that io thread, and the main-thread subscriber only logs
     * errors.
     */
    private void onMediaChanged(final Uri uri) {
        Observable.<File>create(emitter -> FolderWatchManager.this.queryMediaFiles(uri, emitter))
                .doOnNext(this::handleQueriedFile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(file -> { }, th -> Timber.e(th));
    }

    private synchronized boolean isObserved(ObservedFolder folder) {
        return this.observedFolders != null && this.observedFolders.contains(folder);
    }

    /**
     * Returns true only when the list is non-empty and holds the normalized absolute path, so
     * paths given to ignoreMedia must be in pathFilter's normalized form to match. An IOException
     * from normalize is logged and the file counts as not ignored.
     */
    private boolean isIgnored(File file) {
        try {
            if (!ignoredMedia.isEmpty()) {
                boolean result = ignoredMedia.contains(pathFilter.normalize(file.getAbsolutePath()));
                if (result) {
                    Timber.tag("FolderObservers").v("IGNORED update %s", file.getAbsolutePath());
                    // an ignored file is checked again after 30 seconds
                    Observable.timer(30, TimeUnit.SECONDS)
                            .subscribeOn(Schedulers.io())
                            .subscribe(new DisposableObserver<Long>() {
                                @Override
                                public void onNext(Long aDouble) {

                                }

                                @Override
                                public void onError(Throwable th) {
                                }

                                // Observable.timer emits once and then completes, so this runs a
                                // single time, 30 seconds later.
                                @Override
                                public void onComplete() {
                                    Timber.tag("FolderObservers").v("Schedule ignored update %s", file.getAbsolutePath());
                                    // Calls scheduleUpdate directly and skips the media and ignore
                                    // checks, so a change that arrived while the path was ignored
                                    // is deferred rather than lost.
                                    FolderWatchManager.this.scheduleUpdate(file);
                                }
                            });
                }
                return result;
            }
        } catch (IOException e) {
            Timber.e(e);
        }

        return false;
    }

    private boolean isFolderPresent(ObservedFolder folder) {
        return new File(folder.getPath()).exists();
    }

    /**
     * Emits each path from queryRecentPaths whose parent folder pathFilter does not report as
     * protected. Any throwable ends the stream through onError, so later paths from that query are
     * not emitted.
     */
    private void queryMediaFiles(Uri uri, ObservableEmitter<File> emitter) {
        try {

            for (String item : mediaQuery.queryRecentPaths(uri)) {
                File file = new File(item);
                if (!pathFilter.isProtected(file.getParentFile())) {
                    emitter.onNext(file);
                }
            }

            emitter.onComplete();
        } catch (Throwable t) {
            emitter.onError(t);
        }
    }

    private void handleQueriedFile(File file) {
        handleFileChange(null, file);
    }

    private void registerMediaResolver(ContentResolver resolver) {
        for (MediaStoreObserver observer : mediaObservers) {
            observer.register(resolver);
        }
    }

    /**
     * Releases the previous observers first, so repeated starts do not leave old cursors
     * registered.
     */
    private void addMediaObservers(MediaStoreObserver imagesExternal, MediaStoreObserver imagesInternal, MediaStoreObserver videoExternal, MediaStoreObserver videoInternal) {
        unregisterMediaObservers();
        mediaObservers.clear();
        mediaObservers.add(imagesExternal);
        mediaObservers.add(imagesInternal);
        mediaObservers.add(videoExternal);
        mediaObservers.add(videoInternal);
    }

    /**
     * Runs on an io thread. It stops every current watch, then creates a fresh watch for each key
     * whose folder exists. Missing folders are not watched, and their path is passed to
     * folderCleaner in a fire-and-forget subscribe. An empty key collection yields an empty list,
     * which leaves nothing watched.
     */
    private void loadFolders(Collection<ItemKey> folders, SingleEmitter<List<ObservedFolder>> emitter) {
        try {

            List<ObservedFolder> resultList = new ArrayList<>();

            if (observedFolders != null) {
                for (ObservedFolder f : observedFolders) {
                    //stop old observers
                    f.stopWatching();
                }
            }

            for (ItemKey folder : folders) {
                ObservedFolder observer = new ObservedFolder(folder);
                if (isFolderPresent(observer)) {
                    observer.startWatching(this);
                    resultList.add(observer);
                } else
                    folderCleaner.execute(observer.getPath()).subscribe();
            }

            emitter.onSuccess(resultList);
        } catch (Throwable t) {
            emitter.onError(t);
        }
    }

    /**
     * Order matters here. setupMediaObservers queues list creation on the executor before
     * registerMediaObservers queues registration, so registration sees the new list. Without
     * storage permission the observers are created but stay unregistered until
     * registerMediaObservers is called again.
     */
    private void onStart() {
        this.setupMediaObservers();
        folderLoader.execute(null).subscribe(new StartSubscriber(this));
        if (PermissionUtils.hasStoragePermission(context)) {
            this.registerMediaObservers();
        }
    }

    private void unregisterMediaObservers() {
        for (MediaStoreObserver observer : mediaObservers) {
            MediaStoreObserver.releaseObserver(observer);
        }
    }

    /**
     * Cancelling a task that is already running only keeps it from running again; removing the key
     * is what lets scheduleUpdate accept the path anew.
     */
    private synchronized void cancelPendingUpdate(String name) {
        TimerTask task = pendingUpdates.get(name);

        if (task != null) {
            task.cancel();
            pendingUpdates.remove(name);
        }
    }

    /**
     * Collapses repeated changes: while a task for this path is pending, further events are only
     * logged. The entry is removed once the task has run, whatever its outcome.
     */
    private synchronized void scheduleUpdate(File file) {
        // The key is file.getPath(), the same string PendingUpdateTask and UpdateSubscriber use to
        // clear it. Example: events for one path at 0 ms and 500 ms with a 2000 ms delay produce
        // one task, run at about 2000 ms; an event after the entry is cleared schedules a new
        // task.
        if (!pendingUpdates.containsKey(file.getPath())) {
            PendingUpdateTask task = new PendingUpdateTask(this, file);

            pendingUpdates.put(file.getPath(), task);
            timer.schedule(task, updateDelayMs);
        } else
            Timber.tag("FolderObservers").v("Update already scheduled %s", file.getPath());
    }

    /**
     * Builds one observer per table (images and video, each on external and internal storage),
     * each querying _ID and DATA and reporting to onMediaChanged; only the list swap is moved onto
     * the executor.
     */
    private void setupMediaObservers() {

        MediaStoreObserver.ChangeListener listener = this::onMediaChanged;

        MediaStoreObserver imagesExternal = new MediaStoreObserver(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, listener,
                new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA});
        MediaStoreObserver imagesInternal = new MediaStoreObserver(
                MediaStore.Images.Media.INTERNAL_CONTENT_URI, listener,
                new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA});
        MediaStoreObserver videoExternal = new MediaStoreObserver(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, listener,
                new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA});
        MediaStoreObserver videoInternal = new MediaStoreObserver(
                MediaStore.Video.Media.INTERNAL_CONTENT_URI, listener,
                new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA});

        executor.execute(() -> addMediaObservers(imagesExternal, imagesInternal, videoExternal, videoInternal));

    }

    /**
     * The lock covers only building the subscription. Loading runs on io, and the list is replaced
     * under the lock in onSuccess on the main thread.
     */
    private synchronized void startObservers(Collection<ItemKey> folders) {
        Single.<List<ObservedFolder>>create(emitter -> FolderWatchManager.this.loadFolders(folders, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<List<ObservedFolder>>() {
                    @Override
                    public void onSuccess(List<ObservedFolder> list) {
                        synchronized (FolderWatchManager.this) {
                            observedFolders.clear();
                            observedFolders.addAll(list);

                            Timber.tag("FolderObservers").v("Started %d observers", observedFolders.size());
                        }
                    }

                    @Override
                    public void onError(Throwable th) {
                        Timber.e(th);
                    }
                });
    }

    /**
     * Iterates a snapshot, so watches can be stopped on an io thread while the original list
     * changes. The list keeps its entries, so restartWatching can later resume them.
     */
    private synchronized void stopObservers(Collection<ObservedFolder> folders) {

        if (folders != null) {
            Observable.fromIterable(new ArrayList<>(folders))
                    .doOnNext(observedFolder -> observedFolder.stopWatching())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .toList()
                    .subscribe(new DisposableSingleObserver<List<ObservedFolder>>() {
                        @Override
                        public void onSuccess(List<ObservedFolder> list) {
                            Timber.tag("FolderObservers").v("Stopped %d observers", folders.size());
                        }

                        @Override
                        public void onError(Throwable th) {
                            Timber.e(th);
                        }
                    });
        }

    }

    /**
     * Builds a key from the absolute path plus a separator and checks membership by ItemKey
     * equality, so this form must match how stored keys are built.
     */
    public synchronized boolean isObservingFolder(File file) {
        return isObserved(new ObservedFolder(new ItemKey(file.getAbsolutePath() + File.separator)));
    }

    /**
     * A file counts as media if either StorageUtils check accepts it, and the ignore check runs
     * only for media files. This is called from FileObserver threads and from the media query io
     * thread.
     */
    public void handleFileChange(ObservedFolder observedFolder, File file) {
        boolean isMedia = StorageUtils.isMediaFile(file.getAbsolutePath()) || StorageUtils.getMediaKind(file.getAbsolutePath()) != -1;

        if (isMedia && !isIgnored(file)) {
            this.scheduleUpdate(file);
        }
    }

    /**
     * Matches the watch path case-insensitively against the absolute path plus a separator. It
     * then stops the watch and removes the folder from folderStore and from the list. The break is
     * required: removing from the list inside the for-each and continuing would throw
     * ConcurrentModificationException.
     */
    public synchronized void removeObserver(File file) {
        Timber.tag("FolderObservers").v("Remove observer %s", file.getPath());
        String folder = file.getAbsolutePath() + File.separator;
        if (observedFolders != null) {
            for (ObservedFolder f : observedFolders) {
                if (f.getPath().equalsIgnoreCase(folder)) {
                    f.stopWatching();
                    folderStore.removeFolder(folder);
                    observedFolders.remove(f);
                    break;
                }
            }
        }
    }

    public void restartWatching(String folderPath) {
        // Stored folder paths end with a separator.
        ObservedFolder folder = this.findObservedFolder(folderPath + File.separator);
        // startWatching does nothing if the folder's FileObserver already exists, so repeat calls
        // are harmless; unknown paths are ignored.
        if (folder != null)
            folder.startWatching(this);
    }

    /**
     * Stops all watches over a snapshot on an io thread, then calls start on the main thread,
     * which reloads the folders and rebuilds the media observers from scratch.
     */
    public void restart() {
        if (observedFolders != null) {
            Observable.fromIterable(new ArrayList<>(observedFolders))
                    .doOnNext(observedFolder -> observedFolder.stopWatching())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .toList()
                    .subscribe(new DisposableSingleObserver<List<ObservedFolder>>() {
                        @Override
                        public void onSuccess(List<ObservedFolder> list) {
                            FolderWatchManager.this.start();
                        }

                        @Override
                        public void onError(Throwable th) {
                            Timber.e(th);
                        }
                    });
        } else {
            this.start();
        }
    }

    public void onFileAdded(ObservedFolder folder, File file) {
        this.handleFileChange(folder, file);
    }

    /**
     * Directories lose their watch only if one exists. For files, only isMediaFile is checked;
     * unlike handleFileChange, neither the getMediaKind test nor the ignore list applies.
     */
    public void onFileRemoved(ObservedFolder folder, File file) {
        if (file.isDirectory()) {
            if (isObservingFolder(file)) {
                this.removeObserver(file);
            }
        } else if (StorageUtils.isMediaFile(file.getAbsolutePath())) {

            this.scheduleUpdate(file);
        }
    }

    /**
     * Pauses a watch but keeps it in the list, so restartWatching can resume it with the same
     * suffix lookup.
     */
    public void stopWatching(String folderPath) {
        ObservedFolder folder = this.findObservedFolder(folderPath + File.separator);

        if (folder != null) {
            folder.stopWatching();
        }
    }

    /**
     * onStart runs on the main looper whatever thread calls this, and each call repeats the whole
     * setup.
     */
    public synchronized void start() {
        started = true;
        handler.post(this::onStart);
    }

    @Override
    public void addFolder(File folder, boolean start) {
        // The check uses the absolute path, but the stored key uses the canonical path, so
        // symlinked folders are checked again against the canonical key. Both end with a
        // separator, as ObservedFolder joins child names straight onto the folder path.
        if (!isObservingFolder(folder)) {
            try {
                ObservedFolder observedFolder = new ObservedFolder(new ItemKey(folder.getCanonicalPath() + File.separator));

                // The canonical key is saved through folderSaver first. Only on success is the
                // watch added to the list and, if start is true, begun; a save error is logged and
                // the folder stays unwatched.
                if (!isObserved(observedFolder))
                    folderSaver.execute(observedFolder.getFolder()).subscribe(new DisposableSingleObserver<Boolean>() {
                        @Override
                        public void onSuccess(Boolean aBoolean) {
                            FolderWatchManager.this.addObservedFolder(observedFolder);

                            if (start)
                                observedFolder.startWatching(FolderWatchManager.this);
                        }

                        @Override
                        public void onError(Throwable th) {
                            Timber.e(th);
                        }
                    });
            } catch (IOException ex) {
                // getCanonicalPath can throw, and the folder is then skipped.
                Timber.tag("FolderObservers").e(ex, "Failed to observe folder %s", folder.getPath());
            }
        }
    }

    /**
     * A new subfolder gets its own watch at once.
     */
    public void onFolderCreated(ObservedFolder folder, File file) {
        Timber.tag("FolderObservers").v("onFolderCreated %s", file.getPath());
        this.addFolder(file, true);
    }

    @Override
    public void onFolderRemoved(ObservedFolder folder, File file) {
        this.removeObserver(file);
    }


    /**
     * The watch itself is left as it is; a one-time SyncDatabaseJob is scheduled instead.
     */
    @Override
    public void onFolderMoved(ObservedFolder folder) {
        Timber.tag("FolderObservers").v("onObservedFolderMoved %s", folder.getPath());
        SyncDatabaseJob.scheduleOneTime();
    }


    public boolean isStarted() {
        return started;
    }

    /**
     * Watches are stopped asynchronously and media observers are released on the executor;
     * isStarted reports false immediately.
     */
    public synchronized void stop() {
        started = false;
        this.stopObservers(observedFolders);
        this.unregisterMedia();
    }

    public void unregisterMedia() {
        executor.execute(this::unregisterMediaObservers);
    }

    /**
     * Each call adds its own entry and starts its own 30-second timer. List.remove drops one
     * occurrence, so a path added twice stays ignored until both timers fire.
     */
    public void ignoreMedia(String path) {
        Timber.tag("FolderObservers").v("Adding ignored media: %s", path);
        ignoredMedia.add(path);
        Observable.timer(30, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .subscribe(new DisposableObserver<Long>() {
                    @Override
                    public void onNext(Long aDouble) {

                    }

                    @Override
                    public void onError(Throwable th) {
                    }

                    @Override
                    public void onComplete() {
                        Timber.tag("FolderObservers").v("Removing ignored media: %s", path);
                        ignoredMedia.remove(path);
                    }
                });
    }

    /**
     * Affects only tasks scheduled from now on, and lasts until any PendingUpdateTask finishes and
     * resets the delay to 2000 ms.
     */
    @Override
    public void setSlowPolling() {
        this.updateDelayMs = 30000;
    }

    /**
     * The resolver is taken on the caller's thread. Registration runs on the executor after any
     * queued setup, and observers whose table has no rows stay unregistered.
     */
    @Override
    public void registerMediaObservers() {
        ContentResolver resolver = context.getContentResolver();
        executor.execute(() -> registerMediaResolver(resolver));
    }
}
