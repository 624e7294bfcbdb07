/*
 * Wraps FileRepository.loadAll() as a job. The Single the repository returns is handed back
 * unchanged, so this job adds no work of its own, and the Void parameter is unused.
 */
package app.scan;

import flow.Job;
import app.execution.JobContext;
import app.repository.FileRepository;
import io.reactivex.Single;
import app.scan2.ItemKey;

import java.util.List;

/**
 * Loads every observed folder from the repository as one list result.
 */
public class LoadAllJob extends Job<Void, List<ItemKey>> {
    private final FileRepository repository;

    /**
     * Protected, so code outside the package reaches it only through LoadAllJobFactory's public
     * methods or a subclass.
     */
    protected LoadAllJob(FileRepository repository, JobContext jobContext) {
        super(jobContext);
        this.repository = repository;
    }

    @Override
    protected Single<List<ItemKey>> createFlow(Void param) {
        return buildLoadAllTask(param);
    }

    protected Single<List<ItemKey>> buildLoadAllTask(Void param) {
        return repository.loadAll();
    }
}
