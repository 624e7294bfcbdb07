package flow;

import stream.FlowTransform;
import stream.FlowTransformer;
import stream.PagedSource;

import codec.Decoder;
import codec.Encoder;

public abstract class TransformFlow extends FlowBase {

    private FlowTransformer transform;

    /**
     * By default the transform runs the source on the decoder and delivers it on the encoder.
     */
    public TransformFlow(Decoder decoder, Encoder encoder) {
        super(decoder, encoder);
        transform = (src) -> applyTransform(decoder, encoder, src);
    }

    private FlowTransformer getTransform() {
        return transform;
    }

    private static FlowTransform identity(PagedSource src) {
        return src;
    }

    private static FlowTransform applyTransform(Decoder decoder, Encoder encoder, PagedSource src) {
        return src.runOn(decoder.get()).deliverOn(encoder.get());
    }

    public PagedSource startFlow(Object source) {
        return createFlow(source).compose(getTransform());
    }

    public PagedSource startFlowWithoutTransform(Object source) {
        // This replaces the stored transform, so every later startFlow on this instance also skips
        // the decoder and encoder step.
        transform = (src) -> identity(src);
        return startFlow(source);
    }

    protected abstract PagedSource createFlow(Object source);
}
