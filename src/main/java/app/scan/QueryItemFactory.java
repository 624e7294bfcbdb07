/*
 * Provider that builds a new QueryItemAction on every get(), resolving the repository and
 * JobContext providers at that moment.
 */
package app.scan;

import javax.inject.Provider;

import app.execution.JobContext;
import app.repository.FileRepository;

public final class QueryItemFactory implements Provider {
    private final Provider repositoryProvider;

    private final Provider configProvider;

    public QueryItemFactory(Provider repositoryProvider, Provider configProvider) {
        this.repositoryProvider = repositoryProvider;
        this.configProvider = configProvider;
    }

    public static QueryItemFactory newInstance(Provider repositoryProvider, Provider configProvider) {
        return new QueryItemFactory(repositoryProvider, configProvider);
    }

    public static QueryItemAction newQueryItem(FileRepository repository, JobContext appConfig) {
        return new QueryItemAction(repository, appConfig);
    }

    @Override // Provider
    public QueryItemAction get() {
        // Casts from the raw providers fail with ClassCastException if either yields another type;
        // the arguments follow the action constructor's order.
        return newQueryItem((FileRepository) this.repositoryProvider.get(), (JobContext) this.configProvider.get());
    }
}
