/*
 * Keeps the settings, restorer, notification controller, media store reader and file deleter
 * handed to the constructor, along with a list of gallery files and a LiveData for sorted items,
 * both empty at start; clearing defers to the base class.
 */
package com.fenrarel.galleryprotector.viewmodel;

import android.app.Application;
import androidx.lifecycle.MutableLiveData;

import com.fenrarel.galleryprotector.usecase.FileDeleter;
import com.fenrarel.galleryprotector.usecase.FileRestorer;
import com.fenrarel.galleryprotector.usecase.MediaStoreReader;
import com.fenrarel.galleryprotector.usecase.sort.SortOptions;
import com.fenrarel.galleryprotector.model.GalleryFile;
import app.settings.AppSettings;
import com.fenrarel.galleryprotector.repository.GalleryRepository;
import com.fenrarel.galleryprotector.notifications.NotificationController;

import java.util.ArrayList;
import java.util.List;

public class SortViewModel extends BaseViewModel {
    private AppSettings prefs;
    private FileRestorer restorer;
    private NotificationController notificationController;
    private MediaStoreReader mediaStore;
    private FileDeleter fileDeleter;
    /**
     * Final and created empty, so it holds no value until something sets one.
     */
    private final MutableLiveData<List<GalleryFile>> sortedItems = new MutableLiveData<>();
    private List<GalleryFile> items = new ArrayList<>();

    SortViewModel(Application application,
                  GalleryRepository dataSource,
                  AppSettings prefs,
                  FileRestorer restorer,
                  NotificationController notificationController,
                  MediaStoreReader mediaStore,
                  FileDeleter fileDeleter,
                  SortOptions sortOptions) {
        super(application);
        this.prefs = prefs;
        this.restorer = restorer;
        this.notificationController = notificationController;
        this.mediaStore = mediaStore;
        this.fileDeleter = fileDeleter;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }
}
