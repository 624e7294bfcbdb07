/*
 * Keeps a selection as an immutable-in-practice set. Each change copies the current set, alters
 * the copy and sets it as the new value.
 */
package livedata;

import androidx.lifecycle.MutableLiveData;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * The selected items as a set; each change sets a new set. Null means nothing is selected.
 */
public class SelectionLiveData<T> extends MutableLiveData<Set<T>> {

    /**
     * A fresh copy means observers holding the previous set never see it change underneath them.
     */
    private Set<T> copy() {
        Set<T> current = getValue();
        return current == null ? new HashSet<>() : new HashSet<>(current);
    }

    public void add(T item) {
        Set<T> set = copy();
        set.add(item);
        setValue(set);
    }

    public void remove(T item) {
        Set<T> set = copy();
        set.remove(item);
        setValue(set);
    }

    public void toggle(T item) {
        Set<T> set = copy();
        // remove returns false when the item was absent, so the item is added instead.
        if (!set.remove(item))
            set.add(item);
        setValue(set);
    }

    public void addAll(Collection<? extends T> items) {
        Set<T> set = copy();
        set.addAll(items);
        setValue(set);
    }

    public void clear() {
        // Clearing gives null, while removing the last item gives an empty set. Observers must
        // treat both as an empty selection.
        setValue(null);
    }
}
