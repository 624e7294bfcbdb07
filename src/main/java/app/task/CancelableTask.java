/*
 * A Task whose getTimeoutMillis runs the given callback on every call and then returns -1.
 */
package app.task;

import app.callback.Action2;

public final class CancelableTask extends Task {

    final Action2 callback;
    public CancelableTask(String key, boolean multi, Action2 cancelable) {
        super(key, multi);
        this.callback = cancelable;
    }

    @Override
    public long getTimeoutMillis() {
        callback.invoke();
        return -1;
    }
}
