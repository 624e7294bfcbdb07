/*
 * Keeps an ordered list of transcoders registered by source and target class and finds one for a
 * pair of classes. When the target type is already a supertype of the source, the passthrough
 * transcoder is used. Otherwise the first registered entry that matches wins. Every method is
 * synchronized on the registry, so registration and lookup can come from different threads.
 */
package transcode;

import java.util.ArrayList;
import java.util.List;

public class TranscoderRegistry {
    private final List<Entry> transcoders = new ArrayList<>();

    public synchronized ResourceTranscoder getTranscoder(Class resourceClass, Class transcodeClass) {
        if (transcodeClass.isAssignableFrom(resourceClass)) {
            return PassthroughTranscoder.get();
        }
        // Entries are scanned in registration order, so an earlier broad registration takes
        // precedence over a later, more specific one.
        for (Entry entry : this.transcoders) {
            if (entry.matches(resourceClass, transcodeClass)) {
                return entry.transcoder;
            }
        }
        throw new IllegalArgumentException("No transcoder registered to transcode from " + resourceClass + " to " + transcodeClass);
    }

    public synchronized void register(Class decodedClass, Class transcodedClass, ResourceTranscoder transcoder) {
        this.transcoders.add(new Entry(decodedClass, transcodedClass, transcoder));
    }

    /**
     * Returns one copy of transcodeClass for each matching entry, or a single copy when no
     * conversion is needed, so an empty list means no transcoder applies.
     */
    public synchronized List getTranscoders(Class dataClass, Class transcodeClass) {
        List transcodeClasses = new ArrayList();
        if (transcodeClass.isAssignableFrom(dataClass)) {
            transcodeClasses.add(transcodeClass);
            return transcodeClasses;
        }
        for (Entry entry : this.transcoders) {
            if (entry.matches(dataClass, transcodeClass)) {
                transcodeClasses.add(transcodeClass);
            }
        }
        return transcodeClasses;
    }

    private static final class Entry {
        private final Class fromClass;
        private final Class toClass;
        final ResourceTranscoder transcoder;

        Entry(Class fromClass, Class toClass, ResourceTranscoder transcoder) {
            this.fromClass = fromClass;
            this.toClass = toClass;
            this.transcoder = transcoder;
        }

        public boolean matches(Class fromClass, Class toClass) {
            // Matches when the entry's source is a supertype of the given source and the entry's
            // target is a subtype of the wanted target; for example, an entry from Drawable to
            // byte[] matches a BitmapDrawable source asked for byte[].
            return this.fromClass.isAssignableFrom(fromClass) && toClass.isAssignableFrom(this.toClass);
        }
    }
}
