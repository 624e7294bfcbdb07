/*
 * Starts watching the repository scan as soon as it is built. When the scan reports 2, it counts
 * media store items and publishes that count as a one-shot progress event. The scan subscription
 * is disposed when the ViewModel is cleared.
 */
package com.fenrarel.galleryprotector.viewmodel;

import android.app.Application;

import com.fenrarel.galleryprotector.usecase.MediaStoreCounter;
import com.fenrarel.galleryprotector.repository.GalleryRepository;
import com.fenrarel.galleryprotector.utils.livedata.SingleLiveEvent;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import timber.log.Timber;

public class ScanViewModel extends BaseViewModel {

    private final GalleryRepository scanner;
    private SingleLiveEvent<Integer> progress = new SingleLiveEvent<>();
    private Disposable scanDisposable;
    private final MediaStoreCounter mediaStore;

    ScanViewModel(Application application, GalleryRepository scanner,
                  MediaStoreCounter mediaStore) {
        super(application);
        this.scanner = scanner;
        this.mediaStore = mediaStore;
        observeScan();
    }

    private void observeScan() {
        // distinctUntilChanged drops repeats, so a run of 2 triggers one count. Work runs on io
        // and results come back on the main thread.
        scanDisposable = scanner.scan()
                .distinctUntilChanged()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onProgress, ScanViewModel::logError, ScanViewModel::logCompleted);
    }

    private void onProgress(Integer value) {
        // Every value other than 2 is ignored. The counter's result goes to updateProgress, and
        // its errors are only logged.
        if (value == 2) {
            mediaStore.count(null)
                    .subscribe(this::updateProgress, ScanViewModel::logError);
        }
    }

    private void updateProgress(Integer value) {
        progress.setValue(value);
    }

    private static void logError(Throwable throwable) {
        Timber.d(throwable, "OnError");
    }

    private static void logCompleted() {
        Timber.i("OnCompleted");
    }

    @Override
    protected void onCleared() {
        // Also guards against a null subscription before disposing it.
        if (scanDisposable != null && !scanDisposable.isDisposed()) {
            scanDisposable.dispose();
        }
    }
}
