/*
 * Injection factory whose get builds a new MediaStoreHelper on each call, from the Context
 * supplied by the wrapped provider.
 */
package app.media;

import android.content.Context;

import javax.inject.Provider;

public final class MediaStoreHelperProvider implements Provider {
  private final Provider provider;

  public MediaStoreHelperProvider(Provider provider) {
    this.provider = provider;
  }

  @Override
  public MediaStoreHelper get() {
    return MediaStoreHelperProvider.newHelper((Context) provider.get());
  }

  public static MediaStoreHelperProvider of(Provider provider) {
    return new MediaStoreHelperProvider(provider);
  }

  public static MediaStoreHelper newHelper(Context context) {
    return new MediaStoreHelper(context);
  }
}
