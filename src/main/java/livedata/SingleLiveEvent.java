package livedata;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * LiveData for one-off events: each value set is delivered once, not again to an observer that
 * comes back after a configuration change.
 */
public class SingleLiveEvent<T> extends MutableLiveData<T> {

    private final AtomicBoolean pending = new AtomicBoolean(false);

    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        super.observe(owner, value -> {
            // Only the first observer to run after a setValue gets the value; an observer attached
            // again later finds the flag already cleared.
            if (pending.compareAndSet(true, false))
                observer.onChanged(value);
        });
    }

    @Override
    public void setValue(T value) {
        // Set before super.setValue, which delivers to active observers at once.
        pending.set(true);
        super.setValue(value);
    }
}
