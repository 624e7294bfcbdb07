package tracking;

import android.content.Context;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import java.util.concurrent.ExecutionException;

import timber.log.Timber;

/**
 * Answers questions about the work scheduled on this device.
 */
public class FileTracker {
    private final Context context;

    public FileTracker(Context context) {
        this.context = context;
    }

    /**
     * True while work with this tag is enqueued, running or blocked. Blocks until WorkManager
     * answers, so callers run it off the main thread.
     */
    public boolean isWorkScheduled(String tag) {
        try {
            for (WorkInfo info : WorkManager.getInstance(context).getWorkInfosByTag(tag).get()) {
                // Finished covers succeeded, failed and cancelled work.
                if (!info.getState().isFinished()) {
                    return true;
                }
            }
        } catch (ExecutionException | InterruptedException e) {
            // A failed or interrupted lookup is logged and answered with false.
            Timber.e(e);
        }
        return false;
    }

    /**
     * Called when the user undoes a pending delete or restore: the work with this tag, still
     * waiting out its delay, is cancelled.
     */
    public void track(String tag) {
        // Cancels every work with this tag; if there is none, nothing happens.
        WorkManager.getInstance(context).cancelAllWorkByTag(tag);
    }
}
