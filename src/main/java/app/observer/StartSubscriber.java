/*
 * Connects the folder load at start to the manager: a successful list of keys replaces the active
 * folder watches, and a load error is only logged.
 */
package app.observer;

import app.scan2.ItemKey;

import java.util.List;
import timber.log.Timber;
import io.reactivex.observers.DisposableSingleObserver;

class StartSubscriber extends DisposableSingleObserver<List<ItemKey>> {
	final FolderWatchManager manager;
	
	StartSubscriber(FolderWatchManager manager) {
		this.manager = manager;
	}

    @Override
    public void onSuccess(List<ItemKey> result)
    {
    	FolderWatchManager.startObserversFrom(manager, result);
    }

	@Override
	public void onError(Throwable th) {
		Timber.e(th);
	}
}
