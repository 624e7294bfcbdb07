/*
 * Holds the decoder and encoder schedulers that flow subclasses are built with.
 */
package flow;

import io.reactivex.Scheduler;

public abstract class FlowBase {

    private final Scheduler decoder;
    private final Scheduler encoder;

    public FlowBase(Scheduler decoder, Scheduler encoder) {
        this.decoder = decoder;
        this.encoder = encoder;
    }
}
