/*
 * Returns resources unchanged from one shared instance, which the registry hands out when the
 * decoded type already fits the target type.
 */
package transcode;

import options.Options;
import resource.Resource;

public class PassthroughTranscoder implements ResourceTranscoder {
    private static final PassthroughTranscoder INSTANCE = new PassthroughTranscoder();

    public static ResourceTranscoder get() {
        return INSTANCE;
    }

    @Override
    public Resource transcode(Resource toTranscode, Options options) {
        return toTranscode;
    }
}
