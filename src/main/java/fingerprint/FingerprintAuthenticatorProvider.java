package fingerprint;

import android.content.Context;

/**
 * Builds a new FingerprintAuthenticator on every get(). Nothing is cached here.
 */
public final class FingerprintAuthenticatorProvider implements inject.InstanceProvider<FingerprintAuthenticator> {
  private final inject.InstanceProvider<Context> contextProvider;

  public FingerprintAuthenticatorProvider(inject.InstanceProvider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public FingerprintAuthenticator get() {
    // The context is resolved from the provider on each call.
    return newInstance(contextProvider.get());
  }

  public static FingerprintAuthenticatorProvider create(inject.InstanceProvider<Context> contextProvider) {
    return new FingerprintAuthenticatorProvider(contextProvider);
  }

  public static FingerprintAuthenticator newInstance(Context context) {
    return new FingerprintAuthenticator(context);
  }
}
