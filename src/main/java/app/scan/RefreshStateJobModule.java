/*
 * Exposes a public static builder for RefreshStateJob, whose constructor is package-private; each
 * call creates a new job from the given context, settings and repository.
 */
package app.scan;

import app.execution.JobContext;
import javax.inject.Provider;
import app.settings.AppSettings;
import app.repository.FileRepository;

public abstract class RefreshStateJobModule implements Provider<RefreshStateJob> {
    public static RefreshStateJob provideRefreshStateJob(JobContext jobContext, AppSettings settings, FileRepository repository) {
        return new RefreshStateJob(jobContext, settings, repository);
    }
}
