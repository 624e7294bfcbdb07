package rx;

import io.reactivex.Observable;
import io.reactivex.Observer;

/**
 * Declares no members. It combines Observable with Observer for subclasses.
 */
public abstract class CompletableBase extends Observable implements Observer {
}
