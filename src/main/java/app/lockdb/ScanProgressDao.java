/*
 * Declares the operations on stored scan progress: clearing it, inserting it, and blocking,
 * one-shot or observed reads.
 */
package app.lockdb;

import io.reactivex.Flowable;
import io.reactivex.Maybe;
import app.scan2.ScanProgress;

public interface ScanProgressDao {

    public void clear();

    public void insert(ScanProgress progress);

    public Flowable getFlowable();

    public Flowable getStatusFlowable();

    public ScanProgress get();

    public Maybe getSingle();
}
