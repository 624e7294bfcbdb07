package app.observer;

import timber.log.Timber;
import io.reactivex.observers.DisposableSingleObserver;

/**
 * Clears the file's pending entry once the submit ends, so new changes to it can be scheduled
 * again.
 */
class UpdateSubscriber extends DisposableSingleObserver<Boolean> {
	final PendingUpdateTask task;
	
	UpdateSubscriber(PendingUpdateTask task) {
		this.task = task;
	}

    @Override
    public void onSuccess(Boolean result)
    {
    	FolderWatchManager.cancelPendingUpdateFor(task.manager, task.file.getPath());
    }

	@Override
	public void onError(Throwable th) {
		Timber.e(th);
		FolderWatchManager.cancelPendingUpdateFor(task.manager, task.file.getPath());
	}

}
