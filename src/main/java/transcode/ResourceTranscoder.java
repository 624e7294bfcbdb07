/*
 * Converts one decoded resource into another form, given load options.
 */
package transcode;

import options.Options;
import resource.Resource;

public interface ResourceTranscoder {
    Resource transcode(Resource toTranscode, Options options);
}
