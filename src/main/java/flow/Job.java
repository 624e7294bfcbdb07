package flow;

import codec.Decoder;
import codec.Encoder;
import codec.JobContext;

/**
 * A flow whose decoder and encoder come from one JobContext.
 */
public abstract class Job extends TransformFlow {

    protected Job(JobContext jobContext) {
        this(jobContext.getDecoder(), jobContext.getEncoder());
    }

    protected Job(Decoder decoder, Encoder encoder) {
        super(decoder, encoder);
    }
}
