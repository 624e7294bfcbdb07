/*
 * Supplies LoadAllJob for dependency injection. get() reads a FileRepository and a JobContext from
 * the providers and passes them to newInstance, so each call returns a new job.
 */
package app.scan;

import app.execution.JobContext;
import javax.inject.Provider;
import app.repository.FileRepository;

public final class LoadAllJobFactory implements Provider<LoadAllJob> {
    private final Provider<FileRepository> repositoryProvider;
    private final Provider<JobContext> contextProvider;

    public LoadAllJobFactory(Provider<FileRepository> provider, Provider<JobContext> provider2) {
        this.repositoryProvider = provider;
        this.contextProvider = provider2;
    }

    /**
     * The repository comes before the context here, unlike the other factories, matching
     * LoadAllJob's constructor.
     */
    public static LoadAllJobFactory create(Provider<FileRepository> provider, Provider<JobContext> provider2) {
        return new LoadAllJobFactory(provider, provider2);
    }

    /**
     * Public route to LoadAllJob's protected constructor from outside the package.
     */
    public static LoadAllJob newInstance(FileRepository fileRepository, JobContext jobContext) {
        return new LoadAllJob(fileRepository, jobContext);
    }

    @Override
    public LoadAllJob get() {
        return newInstance((FileRepository) this.repositoryProvider.get(), (JobContext) this.contextProvider.get());
    }
}
