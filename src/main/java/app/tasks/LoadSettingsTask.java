package app.tasks;

import androidx.annotation.Nullable;

import io.reactivex.Single;
import app.jobs.Job;
import app.executor.JobContext;
import app.repository.FileRepository;

/**
 * Job that yields the stored settings as a Boolean result; it takes no input, so the argument is
 * always null.
 */
public class LoadSettingsTask extends Job<Void, Boolean> {

    private final FileRepository repository;

    public LoadSettingsTask(FileRepository repository, JobContext jobContext) {
        super(jobContext);
        this.repository = repository;
    }

    @Override
    protected Single<Boolean> createSource(Void args) {
        // Delegates so that subclasses can override loadSettings without touching createSource.
        return loadSettings(args);
    }

    protected Single<Boolean> loadSettings(@Nullable Void arg) {
        // The repository supplies the source directly; this task adds no work of its own.
        return this.repository.settingsSource();
    }
}
