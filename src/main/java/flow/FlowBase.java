package flow;

import codec.Decoder;
import codec.Encoder;

/**
 * Stores the decoder and encoder. They are private and have no getters.
 */
public abstract class FlowBase {

    private final Decoder decoder;
    private final Encoder encoder;

    public FlowBase(Decoder decoder, Encoder encoder) {
        this.decoder = decoder;
        this.encoder = encoder;
    }
}
