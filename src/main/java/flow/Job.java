package flow;

import app.execution.JobContext;

import io.reactivex.Scheduler;
import io.reactivex.Single;

/**
 * A flow whose decoder and encoder come from one JobContext: execute builds the work, runs it on
 * the work scheduler and delivers the result on the result scheduler.
 */
public abstract class Job<P, R> extends TransformFlow<P, R> {

    protected Job(JobContext jobContext) {
        this(jobContext.getWorkScheduler(), jobContext.getResultScheduler());
    }

    protected Job(Scheduler decoder, Scheduler encoder) {
        super(decoder, encoder);
    }

    public Single<R> execute(P param) {
        return startFlow(param);
    }

    public Single<R> run(P param) {
        return execute(param);
    }

    public Single<R> load(P param) {
        return execute(param);
    }

    public Single<R> verifyPin(P param) {
        return execute(param);
    }
}
