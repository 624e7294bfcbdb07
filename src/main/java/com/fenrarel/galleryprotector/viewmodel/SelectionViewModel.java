/*
 * Holds the items loaded for one album, the user's selection over them, and a flag that says
 * whether everything is selected. select, selectAll and deselectAll compare the selection's size
 * with the loaded list's size, so they depend on loadItems having delivered a list. An empty
 * selection is stored as null, not as an empty set.
 */
package com.fenrarel.galleryprotector.viewmodel;

import io.reactivex.Flowable;

import io.reactivex.disposables.Disposable;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.scan2.FileItem;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.repository.FileRepository;

import livedata.SelectionLiveData;

import java.util.List;
import java.util.Set;
import timber.log.Timber;

public class SelectionViewModel extends DelayedViewModel {
    private final FileRepository repository;

    private Disposable selectionSubscription;
    private MutableLiveData<List<FileItem>> items = new MutableLiveData<>();
    private SelectionLiveData selectedItems = new SelectionLiveData();
    /**
     * Starts false; it becomes true only when the selection size equals the loaded list size.
     */
    private MutableLiveData<Boolean> allSelected = new MutableLiveData<>();

    SelectionViewModel(Application application, FileRepository repository) {
        super(application);
        this.repository = repository;
        allSelected.setValue(false);
    }

    private void postItems(List items) {
        this.items.setValue(items);
    }

    public MutableLiveData getAllSelected() {
        return allSelected;
    }

    public LiveData getItems() {
        return items;
    }

    public LiveData getSelectedItems() {
        return selectedItems;
    }

    /**
     * Albums above 2 use the tagged query, all others the classified one.
     */
    public void loadItems(int album) {
        Flowable stream = (album > 2)
                ? repository.observeTaggedItems(album)
                : repository.observeClassifiedItems(album);

        // Every emission is shown, the first query result included. A second call overwrites the
        // field without disposing the previous subscription.
        selectionSubscription = stream
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> postItems((List) result));
    }

    /**
     * After the toggle, an empty set is replaced by null, then allSelected is recomputed by size
     * alone. Example: with 5 items loaded, selecting the fifth sets it true, and toggling one off
     * sets it false.
     */
    public void select(FileItem item) {
        Timber.d("Selected file: %s", item.getLocation());

        selectedItems.toggle(item);

        Set selected = (Set) selectedItems.getValue();
        List all = (List) items.getValue();

        if (selected != null && selected.size() == 0) {
            selectedItems.setValue(null);
        }

        if (selectedItems.getValue() != null && all != null && ((Set) selectedItems.getValue()).size() == all.size()) {
            allSelected.setValue(Boolean.TRUE);
        } else {
            allSelected.setValue(Boolean.FALSE);
        }
    }

    /**
     * Does nothing if no items are loaded yet or the sizes already match; otherwise adds every
     * loaded item and sets the flag.
     */
    public void selectAll() {
        Set selected = (Set) selectedItems.getValue();
        List all = (List) items.getValue();

        if (all == null) {
            return;
        }

        if (selected != null && selected.size() == all.size()) {
            return;
        }

        selectedItems.addAll(all);
        allSelected.setValue(true);
    }

    /**
     * Clears the selection only when every item is selected; a partial selection is kept, but the
     * flag is always set false.
     */
    public void deselectAll() {
        Set selected = (Set) selectedItems.getValue();
        List all = (List) items.getValue();

        if (selected != null && all != null && selected.size() == all.size()) {
            selectedItems.setValue(null);
        }

        allSelected.setValue(false);
    }

    @Override
    protected void onCleared() {
        if (selectionSubscription != null && !selectionSubscription.isDisposed()) {
            selectionSubscription.dispose();
        }
    }
}
