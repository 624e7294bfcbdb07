/*
 * Injection provider that builds a new LaunchCounter on each get(), from an AppSettings fetched
 * from the wrapped provider at that moment, so nothing is cached here.
 */
package app.media;

import javax.inject.Provider;
import app.settings.AppSettings;

public final class LaunchCounterProvider implements Provider<LaunchCounter> {
	private final Provider<AppSettings> storeProvider;

	public LaunchCounterProvider(Provider<AppSettings> storeProvider) {
		this.storeProvider = storeProvider;
	}

	@Override
	public LaunchCounter get() {
		return create(storeProvider.get());
	}

	public static LaunchCounterProvider of(Provider<AppSettings> storeProvider) {
		return new LaunchCounterProvider(storeProvider);
	}

	public static LaunchCounter create(AppSettings store) {
		return new LaunchCounter(store);
	}
}
