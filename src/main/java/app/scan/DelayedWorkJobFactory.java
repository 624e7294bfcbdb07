/*
 * Supplies DelayedWorkJob for dependency injection. get() reads a JobContext and a FileStorage
 * from the stored providers and hands them to newInstance, which calls the constructor, so each
 * get() call yields a new job.
 */
package app.scan;

import storage.FileStorage;
import app.execution.JobContext;
import javax.inject.Provider;

public final class DelayedWorkJobFactory implements Provider<DelayedWorkJob> {
    private final Provider<JobContext> jobContextProvider;
    private final Provider<FileStorage> schedulerProvider;

    public DelayedWorkJobFactory(Provider<JobContext> provider, Provider<FileStorage> provider2) {
        this.jobContextProvider = provider;
        this.schedulerProvider = provider2;
    }

    public static DelayedWorkJobFactory create(Provider<JobContext> provider, Provider<FileStorage> provider2) {
        return new DelayedWorkJobFactory(provider, provider2);
    }

    /**
     * Builds a job straight from its dependencies, without providers; the FileStorage becomes the
     * job's scheduler field.
     */
    public static DelayedWorkJob newInstance(JobContext jobContext, FileStorage fileStorage) {
        return new DelayedWorkJob(jobContext, fileStorage);
    }

    @Override
    public DelayedWorkJob get() {
        return newInstance((JobContext) this.jobContextProvider.get(), (FileStorage) this.schedulerProvider.get());
    }
}
