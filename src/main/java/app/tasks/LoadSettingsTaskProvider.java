/*
 * Builds LoadSettingsTask instances from a repository provider and a job context provider. Each
 * get() call resolves both and returns a new task.
 */
package app.tasks;

import app.execution.JobContext;
import javax.inject.Provider;
import app.repository.FileRepository;

public final class LoadSettingsTaskProvider implements Provider<LoadSettingsTask> {

    private final Provider<FileRepository> repositoryProvider;
    private final Provider<JobContext> schedulerProvider;

    public LoadSettingsTaskProvider(Provider<FileRepository> repositoryProvider, Provider<JobContext> schedulerProvider) {
        this.repositoryProvider = repositoryProvider;
        this.schedulerProvider = schedulerProvider;
    }

    public static LoadSettingsTaskProvider of(Provider<FileRepository> repositoryProvider, Provider<JobContext> schedulerProvider) {
        return new LoadSettingsTaskProvider(repositoryProvider, schedulerProvider);
    }

    /**
     * The repository comes first here and in the task constructor, the reverse of the other task
     * providers.
     */
    public static LoadSettingsTask createTask(FileRepository repository, JobContext schedulerProvider) {
        return new LoadSettingsTask(repository, schedulerProvider);
    }

    @Override
    public LoadSettingsTask get() {
        return createTask(repositoryProvider.get(), schedulerProvider.get());
    }
}
