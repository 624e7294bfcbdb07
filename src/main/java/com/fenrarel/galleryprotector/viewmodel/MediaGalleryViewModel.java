/*
 * Supplies a list of gallery files loaded from the item repository, raises a one-time event on the
 * first launch, and forwards sync requests to the scan service connection.
 */
package com.fenrarel.galleryprotector.viewmodel;

import android.app.Application;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.fenrarel.galleryprotector.usecase.ItemRepository;
import com.fenrarel.galleryprotector.model.GalleryFile;
import app.settings.AppSettings;
import com.fenrarel.galleryprotector.utils.livedata.SingleLiveEvent;
import com.fenrarel.galleryprotector.service.connection.ScanServiceConnection;

import java.util.List;

public class MediaGalleryViewModel extends BaseViewModel {

    private final ItemRepository repository;
    private SingleLiveEvent<Boolean> firstLaunch = new SingleLiveEvent<>();
    private final ScanServiceConnection scheduler;

    MediaGalleryViewModel(Application application, ItemRepository repository,
                          AppSettings preferences,
                          ScanServiceConnection scheduler) {
        super(application);
        this.repository = repository;
        this.scheduler = scheduler;
        // The preference is marked done in the same step it is read, so only the first ViewModel
        // built while it is unset raises the event.
        if (!preferences.isFirstLaunchDone()) {
            firstLaunch.setValue(true);
            preferences.markFirstLaunchDone();
        }
    }

    public LiveData<List<GalleryFile>> getItems() {
        // Each call builds a new LiveData and starts a new load, so calling again repeats the
        // query.
        MutableLiveData<List<GalleryFile>> liveData = new MutableLiveData<>();
        repository.load(null)
                .subscribe(items -> postItems(liveData, items));
        return liveData;
    }

    private static void postItems(MutableLiveData<List<GalleryFile>> liveData, List<GalleryFile> items) {
        // setValue only works on the main thread, so the load has to deliver its items there.
        liveData.setValue(items);
    }

    public SingleLiveEvent<Boolean> getFirstLaunch() {
        return firstLaunch;
    }

    public void syncNow() {
        scheduler.sync();
    }

}
