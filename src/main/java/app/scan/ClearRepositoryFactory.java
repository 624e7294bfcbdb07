/*
 * Provider that builds a new ClearRepositoryAction on every get(), taking the JobContext and
 * FileCache from its two providers at that moment.
 */
package app.scan;

import javax.inject.Provider;

import app.execution.JobContext;
import cache.FileCache;

public final class ClearRepositoryFactory implements Provider {
    private final Provider configProvider;

    private final Provider cleanerProvider;

    public ClearRepositoryFactory(Provider configProvider, Provider cleanerProvider) {
        this.configProvider = configProvider;
        this.cleanerProvider = cleanerProvider;
    }

    public static ClearRepositoryFactory newInstance(Provider configProvider, Provider cleanerProvider) {
        return new ClearRepositoryFactory(configProvider, cleanerProvider);
    }

    public static ClearRepositoryAction newClearRepository(JobContext appConfig, FileCache cleaner) {
        return new ClearRepositoryAction(appConfig, cleaner);
    }

    @Override // Provider
    public ClearRepositoryAction get() {
        // The providers are raw, so a provider yielding the wrong type fails here with a
        // ClassCastException; the arguments must follow the action constructor's order.
        return newClearRepository((JobContext) this.configProvider.get(), (FileCache) this.cleanerProvider.get());
    }
}
