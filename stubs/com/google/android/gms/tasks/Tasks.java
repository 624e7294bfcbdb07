// Stand-in for the Google Play services Tasks factory (com.google.android.gms.tasks), used by the
// other stand-ins to hand out complete tasks.
package com.google.android.gms.tasks;

public final class Tasks {
    private Tasks() {
    }

    public static <TResult> Task<TResult> forResult(TResult result) {
        return new Task<>(result, null);
    }

    public static <TResult> Task<TResult> forException(Exception e) {
        return new Task<>(null, e);
    }
}
