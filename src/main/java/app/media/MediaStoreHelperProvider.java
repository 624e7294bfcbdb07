package app.media;

import android.content.Context;

import h5.a_2;

/**
 * Factory that builds a MediaStoreHelper from the Context supplied by the wrapped provider.
 */
public final class MediaStoreHelperProvider implements a_2 {
  private final a_2 provider;

  public MediaStoreHelperProvider(a_2 provider) {
    this.provider = provider;
  }

  @Override
  public MediaStoreHelper get() {
    // The wrapped provider's value is cast to Context; any other type throws ClassCastException.
    return MediaStoreHelperProvider.newHelper((Context) provider.get());
  }

  public static MediaStoreHelperProvider of(a_2 provider) {
    return new MediaStoreHelperProvider(provider);
  }

  public static MediaStoreHelper newHelper(Context context) {
    return new MediaStoreHelper(context);
  }
}
