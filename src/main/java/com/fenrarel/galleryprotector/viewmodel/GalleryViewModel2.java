/*
 * Serves gallery screens with media lists from several repository queries, each returned as a new
 * LiveData that is filled later. loadMedia picks the query by tab, then by item id, then by path,
 * and adds each subscription to one CompositeDisposable that is cleared in onCleared.
 * resetCustomMode acts only after refreshPermission has set the flag from the service controller's
 * scan check.
 */
package com.fenrarel.galleryprotector.viewmodel;

import io.reactivex.Flowable;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.media.FileUtils;

import app.observer.FolderWatcher;

import app.scan.LoadFirstPageJob;

import app.scan2.FileItem;
import app.scan2.MediaItem;

import com.fenrarel.galleryprotector.service.ServiceController;
import com.fenrarel.galleryprotector.view.main.gallery.MediaGalleryActivity;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.repository.FileRepository;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import timber.log.Timber;

public class GalleryViewModel2 extends DelayedViewModel {
    private final LoadFirstPageJob mediaSettings;
    private final ServiceController serviceController;
    private final FileRepository fileRepository;
    /**
     * Used only by clearCache, which switches it to slow polling.
     */
    private final FolderWatcher preferences;

    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Starts FALSE and changes only when refreshPermission's query delivers; resetCustomMode reads
     * it.
     */
    private Boolean isRefreshing = Boolean.FALSE;

    GalleryViewModel2(Application application,
                      LoadFirstPageJob mediaSettings,
                      ServiceController serviceController,
                      FileRepository fileRepository,
                      FolderWatcher preferences) {
        super(application);
        this.mediaSettings = mediaSettings;
        this.serviceController = serviceController;
        this.fileRepository = fileRepository;
        this.preferences = preferences;
    }

    /**
     * Copies the list, filling the thumbnail path of active items from their media record; items
     * with no record keep their current path. The input items are changed in place.
     */
    private List applyThumbnailPathsToAll(List files) {
        final List result = new ArrayList();
        for (FileItem file : (List<FileItem>) files) {
            if (file.isActive()) {
                MediaItem media = fileRepository.findMediaItem(file.getAlbum());
                if (media != null) {
                    file.setThumbnailPath(media.getThumbnailPath());
                }
            }
            result.add(file);
        }
        return result;
    }

    /**
     * Same in-place fill as applyThumbnailPathsToAll; used for the tab streams, where it runs on
     * the io scheduler.
     */
    private List applyThumbnailPaths(List files) {
        final List result = new ArrayList();
        for (FileItem file : (List<FileItem>) files) {
            if (file.isActive()) {
                MediaItem media = fileRepository.findMediaItem(file.getAlbum());
                if (media != null) {
                    file.setThumbnailPath(media.getThumbnailPath());
                }
            }
            result.add(file);
        }
        return result;
    }

    /**
     * Wraps one item so the single-item branch gives the same list shape as the others; the caller
     * observes on the main thread, as setValue requires.
     */
    private static void postSingle(MutableLiveData target, FileItem single) {
        List wrapped = new ArrayList();
        wrapped.add(single);
        target.setValue(wrapped);
    }

    private void setRefreshing(Boolean value) {
        isRefreshing = value;
    }

    /**
     * A tab other than -1 wins, then an id other than -1L, then an empty path, then the path
     * query. Examples: tab 4 observes tagged items for 4, tab 2 classified items for 2, and tab -1
     * with id 12 loads that one item. Each call adds a subscription that stays until onCleared.
     */
    public LiveData loadMedia(String path, float progress, int tab, long id) {
        MutableLiveData holder = new MutableLiveData<>();

        if (tab != -1) {
            Flowable<List> source = (tab > 2)
                    ? fileRepository.observeTaggedItems(tab)
                    : fileRepository.observeClassifiedItems(tab);

            disposables.add(source
                    .map(this::applyThumbnailPaths)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(holder::setValue, Timber::e));
        } else if (id != -1L) {
            Disposable single = fileRepository.getItem(id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            result -> postSingle(holder, (FileItem) result),
                            Timber::e);
            disposables.add(single);
        } else if (FileUtils.isEmpty(path)) {
            // No scheduler is applied in this branch; the loaded collection is copied into a new
            // ArrayList before it is set.
            disposables.add(mediaSettings.load(null)
                    .map(list -> new ArrayList<>((Collection) list))
                    .subscribe(holder::setValue, Timber::e));
        } else {
            // skip(1) drops the path query's first emission, so the holder stays unset until the
            // query emits a second time.
            disposables.add(fileRepository.observeItemsForPath(path, progress, 1)
                    .skip(1L)
                    .map(this::applyThumbnailPathsToAll)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(holder::setValue));
        }

        return holder;
    }

    @Override
    protected void onCleared() {
        // Resets the gallery activity's shared position to -1 when this view model is cleared.
        MediaGalleryActivity.currentPosition = -1;
        disposables.clear();
        super.onCleared();
    }

    public void clearCache() {
        preferences.setSlowPolling();
    }

    /**
     * Starts the classifier with false only when the last isScanNeeded result was true.
     */
    public void resetCustomMode() {
        if (isRefreshing) {
            serviceController.startClassifier(false);
        }
    }

    public void refreshPermission() {
        disposables.add(serviceController.isScanNeeded()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::setRefreshing, Timber::e));
    }
}
