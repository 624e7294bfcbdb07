package com.fenrarel.galleryprotector;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * Host adaptation for the tests and the launcher: Android hands a sticky broadcast to a newly
 * registered receiver later, on the main thread; Robolectric calls onReceive inside
 * registerReceiver. The power monitor registers its receivers in its constructor and they inject
 * the monitor, so the synchronous call would build it again and again. Registered for every test
 * in robolectric.properties.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME)
public class ShadowDeviceBroadcasts extends ShadowContextImpl {

    @Implementation
    @Override
    protected Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // Without a receiver the call only returns the sticky intent, so there is nothing to wrap.
        if (receiver == null) {
            return super.registerReceiver(null, filter);
        }
        Deferred deferred = new Deferred(receiver);
        // Robolectric may call deferred.onReceive inside this call. The registering flag makes it
        // post instead.
        Intent sticky = super.registerReceiver(deferred, filter);
        // From here on, broadcasts reach the target directly, as on a device.
        deferred.registering = false;
        return sticky;
    }

    private static class Deferred extends BroadcastReceiver {
        private final BroadcastReceiver target;
        boolean registering = true;

        Deferred(BroadcastReceiver target) {
            this.target = target;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (registering) {
                // The post runs only when the main looper is next idled, after the constructor
                // that registered has returned.
                new Handler(Looper.getMainLooper()).post(() -> target.onReceive(context, intent));
            } else {
                target.onReceive(context, intent);
            }
        }
    }
}
