package rx;

import reactive.RxSingle;
import reactive.StreamObserver;

/**
 * Declares no members. It combines RxSingle with StreamObserver for subclasses.
 */
public abstract class CompletableBase extends RxSingle implements StreamObserver {
}
