/*
 * Provider that builds a new FindFileAction on every get(), resolving the repository and
 * JobContext providers at that moment.
 */
package app.scan;

import javax.inject.Provider;

import app.execution.JobContext;
import app.repository.FileRepository;

public final class FindFileFactory implements Provider {
    private final Provider repositoryProvider;

    private final Provider configProvider;

    public FindFileFactory(Provider repositoryProvider, Provider configProvider) {
        this.repositoryProvider = repositoryProvider;
        this.configProvider = configProvider;
    }

    public static FindFileFactory newInstance(Provider repositoryProvider, Provider configProvider) {
        return new FindFileFactory(repositoryProvider, configProvider);
    }

    public static FindFileAction newFindFile(FileRepository repository, JobContext appConfig) {
        return new FindFileAction(repository, appConfig);
    }

    @Override // Provider
    public FindFileAction get() {
        // Casts from the raw providers fail with ClassCastException if either yields another type;
        // the arguments follow the action constructor's order, repository first.
        return newFindFile((FileRepository) this.repositoryProvider.get(), (JobContext) this.configProvider.get());
    }
}
