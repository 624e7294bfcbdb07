/*
 * Job that, given a file path, locks the file through FileCache unless FileStorage reports its
 * header as zeroed, and always succeeds with true. releaseLock is the public entry and starts it
 * through the inherited execute.
 */
package app.scan;

import flow.Job;
import app.execution.JobContext;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import logging.Logger;
import app.repository.FileRepository;
import storage.FileStorage;
import cache.FileCache;

import java.io.IOException;

public class LockFileAction extends Job {
    private final FileRepository repository;
    private final FileStorage lockRegistry;
    private final FileCache fileLocker;

    public LockFileAction(FileRepository repository,
                          JobContext appConfig,
                          FileStorage lockRegistry,
                          FileCache fileLocker) {
        super(appConfig.getWorkScheduler(), appConfig.getResultScheduler());
        this.repository = repository;
        this.lockRegistry = lockRegistry;
        this.fileLocker = fileLocker;
    }

    private void lockFile(String path, SingleEmitter emitter) throws IOException {
        // A zeroed header is taken as already locked, which mirrors UnlockFileAction, where only a
        // zeroed header gets unlocked.
        if (!lockRegistry.isHeaderZeroed(path)) {
            Logger.tag("UnlockFile").debug("Locking file: " + path);
            fileLocker.lock(path);
        } else {
            Logger.tag("UnlockFile").debug("File already locked: " + path);
        }
        // True is emitted in both branches; an IOException from lock() reaches the subscriber as
        // an error instead.
        emitter.onSuccess(true);
    }

    @Override
    protected Single createFlow(Object scheduler) {
        String path = (String) scheduler;
        return createObservable(path);
    }

    protected Single createObservable(String path) {
        return Single.create(emitter -> lockFile(path, emitter));
    }

    /**
     * Locks the file again; the viewer's pages call it when they leave the window.
     */
    public Single<Boolean> releaseLock(String path) {
        return execute(path);
    }
}
