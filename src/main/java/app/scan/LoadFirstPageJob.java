/*
 * Asks the repository for page 0 and returns that Single unchanged. The Void parameter is unused,
 * so each run produces the same request.
 */
package app.scan;

import flow.Job;
import app.execution.JobContext;
import app.repository.FileRepository;
import io.reactivex.Single;
import app.scan2.MediaItem;

import java.util.List;

public class LoadFirstPageJob extends Job<Void, List<MediaItem>> {
    private final FileRepository repository;

    public LoadFirstPageJob(FileRepository repository, JobContext jobContext) {
        super(jobContext);
        this.repository = repository;
    }

    @Override
    protected Single<List<MediaItem>> createFlow(Void param) {
        return buildLoadFirstPageTask(param);
    }

    protected Single<List<MediaItem>> buildLoadFirstPageTask(Void param) {
        // The index is fixed at 0 whatever parameter is passed.
        return repository.loadPage(0);
    }
}
