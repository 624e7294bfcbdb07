package flow;

import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.Single;

import codec.Decoder;
import codec.Encoder;

public abstract class TransformFlow extends FlowBase {

    private SingleTransformer transform;

    /**
     * By default the transform runs the source on the decoder and delivers it on the encoder.
     */
    public TransformFlow(Decoder decoder, Encoder encoder) {
        super(decoder, encoder);
        transform = (src) -> applyTransform(decoder, encoder, src);
    }

    private SingleTransformer getTransform() {
        return transform;
    }

    private static SingleSource identity(Single src) {
        return src;
    }

    private static SingleSource applyTransform(Decoder decoder, Encoder encoder, Single src) {
        return src.subscribeOn(decoder.get()).observeOn(encoder.get());
    }

    public Single startFlow(Object source) {
        return createFlow(source).compose(getTransform());
    }

    public Single startFlowWithoutTransform(Object source) {
        // This replaces the stored transform, so every later startFlow on this instance also skips
        // the decoder and encoder step.
        transform = (src) -> identity(src);
        return startFlow(source);
    }

    protected abstract Single createFlow(Object source);
}
