/*
 * Dependency-injection provider for FingerprintAuthenticator. get takes a Context from the
 * supplied provider and builds a new authenticator on every call, with no caching. The static
 * create and newInstance methods build the provider and the authenticator directly.
 */
package fingerprint;

import android.content.Context;
import javax.inject.Provider;

public final class FingerprintAuthenticatorProvider implements Provider<FingerprintAuthenticator> {
  private final Provider<Context> contextProvider;

  public FingerprintAuthenticatorProvider(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public FingerprintAuthenticator get() {
    return newInstance(contextProvider.get());
  }

  public static FingerprintAuthenticatorProvider create(Provider<Context> contextProvider) {
    return new FingerprintAuthenticatorProvider(contextProvider);
  }

  public static FingerprintAuthenticator newInstance(Context context) {
    return new FingerprintAuthenticator(context);
  }
}
