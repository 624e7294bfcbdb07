package app.scan;

import flow.Job;
import app.execution.JobContext;
import reactive.PagedSource;
import reactive.SingleEmitter;
import app.scan2.ItemKey;
import repository.FileRepository;

/**
 * Job that looks up an item by key and emits the repository result.
 */
public class QueryItemAction extends Job {
    private FileRepository repository;

    public QueryItemAction(FileRepository repository, JobContext appConfig) {
        super(appConfig.getWorkScheduler(), appConfig.getResultScheduler());
        this.repository = repository;
    }

    private void queryItem(ItemKey itemKey, SingleEmitter emitter) {
        // Emits the repository result directly, with no null check.
        emitter.onSuccess(repository.findItem(itemKey));
    }

    @Override
    protected PagedSource createFlow(Object scheduler) {
        // The job parameter must be an ItemKey.
        ItemKey itemKey = (ItemKey) scheduler;
        return createObservable(itemKey);
    }

    protected PagedSource createObservable(ItemKey itemKey) {
        return PagedSource.create(emitter -> queryItem(itemKey, emitter));
    }
}
