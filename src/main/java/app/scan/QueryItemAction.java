/*
 * Job that takes an ItemKey, looks it up with FileRepository.findItem on subscription and succeeds
 * with what it returns.
 */
package app.scan;

import flow.Job;
import app.execution.JobContext;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import app.scan2.ItemKey;
import app.repository.FileRepository;

public class QueryItemAction extends Job {
    private FileRepository repository;

    public QueryItemAction(FileRepository repository, JobContext appConfig) {
        super(appConfig.getWorkScheduler(), appConfig.getResultScheduler());
        this.repository = repository;
    }

    private void queryItem(ItemKey itemKey, SingleEmitter emitter) {
        // Under RxJava 2, a null from findItem reaches the subscriber as a NullPointerException
        // error rather than as a value.
        emitter.onSuccess(repository.findItem(itemKey));
    }

    @Override
    protected Single createFlow(Object scheduler) {
        ItemKey itemKey = (ItemKey) scheduler;
        return createObservable(itemKey);
    }

    protected Single createObservable(ItemKey itemKey) {
        return Single.create(emitter -> queryItem(itemKey, emitter));
    }
}
