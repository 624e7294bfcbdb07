/*
 * Base for flows that build a Single in createFlow; startFlow subscribes to it on the decoder
 * scheduler and delivers results on the encoder scheduler.
 */
package flow;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;

public abstract class TransformFlow<P, R> extends FlowBase {

    private SingleTransformer<R, R> transform;

    public TransformFlow(Scheduler decoder, Scheduler encoder) {
        super(decoder, encoder);
        // The transformer is built once per instance, so every startFlow call reuses the same
        // scheduler pair.
        transform = (src) -> applyTransform(decoder, encoder, src);
    }

    private SingleTransformer<R, R> getTransform() {
        return transform;
    }

    private static <R> SingleSource<R> applyTransform(Scheduler decoder, Scheduler encoder, Single<R> src) {
        return src.subscribeOn(decoder).observeOn(encoder);
    }

    public Single<R> startFlow(P source) {
        return createFlow(source).compose(getTransform());
    }

    /**
     * Returns the raw Single, leaving scheduling to the caller.
     */
    public Single<R> startFlowWithoutTransform(P source) {
        return createFlow(source);
    }

    protected abstract Single<R> createFlow(P source);
}
