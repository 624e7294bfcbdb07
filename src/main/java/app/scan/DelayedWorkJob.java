/*
 * Empties the trash through FileStorage five seconds after the flow is subscribed, then emits
 * true. The Void parameter is unused.
 */
package app.scan;

import storage.FileStorage;
import flow.Job;
import app.execution.JobContext;
import io.reactivex.Single;

import java.util.concurrent.TimeUnit;

public class DelayedWorkJob extends Job<Void, Boolean> {
    private final FileStorage scheduler;

    public DelayedWorkJob(JobContext jobContext, FileStorage scheduler) {
        super(jobContext);
        this.scheduler = scheduler;
    }

    /**
     * The Long is the value emitted by Single.timer and is ignored.
     */
    private Boolean runWork(Long ignore) {
        scheduler.clearTrash();
        return true;
    }

    @Override
    protected Single<Boolean> createFlow(Void param) {
        return buildDelayedTask(param);
    }

    protected Single<Boolean> buildDelayedTask(Void param) {
        // Single.timer fires on RxJava's computation scheduler by default, so clearTrash runs on
        // that thread.
        return Single.timer(5, TimeUnit.SECONDS).map(this::runWork);
    }
}
