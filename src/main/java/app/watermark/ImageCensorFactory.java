/*
 * Dependency-injection provider that builds a new ImageCensor on each get call, pulling a Context
 * and a FileCache from the two supplied providers. The static helpers let callers create the
 * factory or an ImageCensor directly.
 */
package app.watermark;

import android.content.Context;

import javax.inject.Provider;
import app.storage.FileCache;

public final class ImageCensorFactory implements Provider {

    private final Provider contextProvider;
    private final Provider writerProvider;

    public ImageCensorFactory(Provider contextProvider, Provider writerProvider) {
        this.contextProvider = contextProvider;
        this.writerProvider = writerProvider;
    }

    public static ImageCensorFactory create(Provider contextProvider, Provider writerProvider) {
        return new ImageCensorFactory(contextProvider, writerProvider);
    }

    public static ImageCensor createImageCensor(Context context, FileCache writer) {
        return new ImageCensor(context, writer);
    }

    /**
     * The providers are raw, so their results are cast; a provider returning the wrong type fails
     * here with ClassCastException.
     */
    @Override
    public ImageCensor get() {
        return createImageCensor(
            (Context) contextProvider.get(),
            (FileCache) writerProvider.get()
        );
    }

}
