package app.observer;

import timber.log.Timber;

/**
 * Clears the file's pending entry once the submit succeeds, so new changes to it can be scheduled
 * again.
 */
class UpdateSubscriber extends c5.b_2<Boolean> {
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
		Timber.c(th);
	}

}
