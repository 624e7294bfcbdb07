package app.media;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * The app's event bus: one instance for the app (the component holds it). Each event goes to
 * the subscribers of its class, on the posting thread.
 */
public class EventBus {

    /**
     * Serialized so post may be called from several threads while subscribers are never entered
     * concurrently.
     */
    private final Subject<Object> events = PublishSubject.create().toSerialized();

    public void post(Object event) {
        events.onNext(event);
    }

    public <T> Observable<T> observe(Class<T> type) {
        // ofType also passes subclasses; a PublishSubject does not replay events posted before
        // subscribing.
        return events.ofType(type);
    }

    public <T> Disposable subscribe(Class<T> type, Consumer<? super T> consumer) {
        return observe(type).subscribe(consumer);
    }
}
