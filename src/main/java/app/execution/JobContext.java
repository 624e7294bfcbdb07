package app.execution;

import io.reactivex.Scheduler;

/**
 * The two schedulers a job needs: its work runs on the work scheduler and its result is delivered
 * on the result scheduler.
 */
public class JobContext {
    private final Scheduler workScheduler;
    private final Scheduler resultScheduler;

    /**
     * Both schedulers are fixed for the life of the context, so every job built from it uses the
     * same pair.
     */
    public JobContext(Scheduler workScheduler, Scheduler resultScheduler) {
        this.workScheduler = workScheduler;
        this.resultScheduler = resultScheduler;
    }

    public Scheduler getWorkScheduler() {
        return workScheduler;
    }

    public Scheduler getResultScheduler() {
        return resultScheduler;
    }
}
