/*
 * Refreshes the repository, records in AppSettings whether it holds any files, and emits true.
 * Nothing runs until the Single is subscribed.
 */
package app.scan;

import flow.Job;
import app.execution.JobContext;
import app.settings.AppSettings;
import app.repository.FileRepository;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;

public class RefreshStateJob extends Job<Void, Boolean> {
    private final AppSettings settings;
    private final FileRepository repository;

    /**
     * Package-private; RefreshStateJobModule provides the public way to build it.
     */
    RefreshStateJob(JobContext jobContext, AppSettings settings, FileRepository repository) {
        super(jobContext);
        this.settings = settings;
        this.repository = repository;
    }

    private void refreshState(SingleEmitter<Boolean> e) {
        repository.refresh();
        int count = repository.getCount();
        // A count of 0 stores false and 3 stores true. The count is read after refresh, so the
        // flag reflects the refreshed data.
        settings.setHasFiles(count > 0);
        e.onSuccess(true);
    }

    @Override
    protected Single<Boolean> createFlow(Void param) {
        return buildRefreshTask(param);
    }

    protected Single<Boolean> buildRefreshTask(Void param) {
        return Single.create(emitter -> refreshState(emitter));
    }
}
