/*
 * Job that takes a path string, calls FileRepository.removeFolder with it on subscription and
 * succeeds with the returned value. createFlow casts its argument to String, so any other type
 * fails with a ClassCastException.
 */
package app.scan;

import flow.Job;
import app.execution.JobContext;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import app.repository.FileRepository;

public class FindFileAction extends Job {
    private FileRepository repository;

    public FindFileAction(FileRepository repository, JobContext appConfig) {
        super(appConfig);
        this.repository = repository;
    }

    private void queryFile(String path, SingleEmitter emitter) {
        emitter.onSuccess(repository.removeFolder(path));
    }

    @Override
    protected Single createFlow(Object scheduler) {
        String str = (String) scheduler;
        return createObservable(str);
    }

    protected Single createObservable(String str) {
        return Single.create(emitter -> queryFile(str, emitter));
    }
}
