package app.tasks;

import androidx.annotation.Nullable;

import I4.q_2;
import flow.Job;
import app.execution.JobContext;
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
    protected q_2<Boolean> createFlow(Void args) {
        // Delegates so that subclasses can override loadSettings without touching createFlow.
        return loadSettings(args);
    }

    protected q_2<Boolean> loadSettings(@Nullable Void arg) {
        // The repository supplies the source directly; this task adds no work of its own.
        return this.repository.settingsSource();
    }
}
