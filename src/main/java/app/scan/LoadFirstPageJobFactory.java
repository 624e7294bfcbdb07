/*
 * Supplies LoadFirstPageJob for dependency injection. get() reads a FileRepository and a
 * JobContext from the stored providers and hands them to newInstance, which calls the constructor,
 * so every call yields a new job.
 */
package app.scan;

import app.execution.JobContext;
import javax.inject.Provider;
import app.repository.FileRepository;

public final class LoadFirstPageJobFactory implements Provider<LoadFirstPageJob> {
    private final Provider<FileRepository> repositoryProvider;
    private final Provider<JobContext> contextProvider;

    public LoadFirstPageJobFactory(Provider<FileRepository> provider, Provider<JobContext> provider2) {
        this.repositoryProvider = provider;
        this.contextProvider = provider2;
    }

    /**
     * Parameter order, repository then context, matches LoadFirstPageJob's constructor.
     */
    public static LoadFirstPageJobFactory create(Provider<FileRepository> provider, Provider<JobContext> provider2) {
        return new LoadFirstPageJobFactory(provider, provider2);
    }

    public static LoadFirstPageJob newInstance(FileRepository fileRepository, JobContext jobContext) {
        return new LoadFirstPageJob(fileRepository, jobContext);
    }

    @Override
    public LoadFirstPageJob get() {
        return newInstance((FileRepository) this.repositoryProvider.get(), (JobContext) this.contextProvider.get());
    }
}
