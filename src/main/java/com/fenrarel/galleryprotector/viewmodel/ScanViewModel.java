package com.fenrarel.galleryprotector.viewmodel;

import android.app.Application;

import com.fenrarel.galleryprotector.usecase.MediaStoreCounter;
import com.fenrarel.galleryprotector.repository.GalleryRepository;
import com.fenrarel.galleryprotector.utils.livedata.SingleLiveEvent;

/**
 * Watches the scan and, at progress value 2, posts a media-store count as a one-time event.
 */
public class ScanViewModel extends BaseViewModel {

    private final GalleryRepository scanner;
    private SingleLiveEvent<Integer> progress = new SingleLiveEvent<>();
    private c.b.b.c_2 scanDisposable;
    private final MediaStoreCounter mediaStore;

    ScanViewModel(Application application, GalleryRepository scanner,
                  MediaStoreCounter mediaStore) {
        super(application);
        this.scanner = scanner;
        this.mediaStore = mediaStore;
        observeScan();
    }

    private void observeScan() {
        scanDisposable = scanner.scan()
                .d()
                .b(c.b.h.a_2.b())
                .a(c.b.a.b.a_2.a())
                .a(this::onProgress, ScanViewModel::logError, ScanViewModel::logCompleted);
    }

    private void onProgress(Integer value) {
        // Only value 2 triggers a count; every other progress value is ignored, and unboxing a
        // null value throws.
        if (value == 2) {
            mediaStore.count(null)
                    .b(this::updateProgress);
        }
    }

    private void updateProgress(Integer value) {
        progress.setValue(value);
    }

    private static void logError(Throwable throwable) {
        e.a.a_2.b(throwable, "OnError");
    }

    private static void logCompleted() {
        e.a.a_2.c("OnCompleted");
    }

    @Override
    protected void onCleared() {
        // The null check covers a constructor that failed before the subscription was assigned.
        if (scanDisposable != null && !scanDisposable.b()) {
            scanDisposable.r_();
        }
    }
}
