/*
 * Job whose Single is the repository's settings source, returned unchanged, with no processing of
 * its own.
 */
package app.tasks;

import androidx.annotation.Nullable;

import io.reactivex.Single;
import flow.Job;
import app.execution.JobContext;
import app.repository.FileRepository;

public class LoadSettingsTask extends Job<Void, Boolean> {

    private final FileRepository repository;

    public LoadSettingsTask(FileRepository repository, JobContext jobContext) {
        super(jobContext);
        this.repository = repository;
    }

    @Override
    protected Single<Boolean> createFlow(Void args) {
        // Delegates so that subclasses can override loadSettings without touching createFlow.
        return loadSettings(args);
    }

    /**
     * The result and any error come entirely from repository.settingsSource.
     */
    protected Single<Boolean> loadSettings(@Nullable Void arg) {
        return this.repository.settingsSource();
    }
}
