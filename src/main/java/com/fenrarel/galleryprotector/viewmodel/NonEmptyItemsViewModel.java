/*
 * Merges seven repository group streams into one list for the UI: two classified groups (1 and 2)
 * and five tagged groups (3 to 7). The subscription starts in the constructor, queries the
 * repository on the io scheduler, waits for 300 ms with no new combination before posting on the
 * main thread, and is disposed in onCleared.
 */
package com.fenrarel.galleryprotector.viewmodel;

import io.reactivex.disposables.Disposable;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import io.reactivex.schedulers.Schedulers;

import group.ItemGroup;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.Flowable;

import app.repository.FileRepository;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Publishes only the item groups whose count is above zero.
 */
public class NonEmptyItemsViewModel extends DelayedViewModel {

    private MutableLiveData<List<ItemGroup>> combinedItems = new MutableLiveData<>();
    private FileRepository repository;
    /**
     * Set in the constructor.
     */
    private final Disposable subscription;

    NonEmptyItemsViewModel(Application application, FileRepository repository) {
        super(application);
        this.repository = repository;

        // A new combination within 300 ms restarts the wait, so a burst of changes posts one list.
        subscription = combineSources()
                .debounce(300L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> postCombined((List) result));
    }

    /**
     * Keeps groups in argument order, 1 to 7. Example: counts 0, 3, 0, 1, 0, 0, 2 leave groups 2,
     * 4 and 7.
     */
    private static List keepNonEmpty(ItemGroup t1, ItemGroup t2, ItemGroup t3, ItemGroup t4, ItemGroup t5, ItemGroup t6, ItemGroup t7) {
        final List items = new ArrayList();
        final List args = Arrays.asList(t1, t2, t3, t4, t5, t6, t7);

        for (ItemGroup arg : (List<ItemGroup>) args) {
            if (arg.count > 0) {
                items.add(arg);
            }
        }

        return items;
    }

    private void postCombined(List items) {
        combinedItems.setValue(items);
    }

    private Flowable combineSources() {
        // Emits nothing until each of the seven streams has produced a value; after that, any
        // single change rebuilds the list.
        return Flowable.combineLatest(
                repository.observeClassifiedGroup(1),
                repository.observeClassifiedGroup(2),
                repository.observeTaggedGroup(3),
                repository.observeTaggedGroup(4),
                repository.observeTaggedGroup(5),
                repository.observeTaggedGroup(6),
                repository.observeTaggedGroup(7),
                NonEmptyItemsViewModel::keepNonEmpty);
    }

    public LiveData getCombinedItems() {
        return combinedItems;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
    }
}
