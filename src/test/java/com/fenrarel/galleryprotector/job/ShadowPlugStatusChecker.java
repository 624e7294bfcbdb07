package com.fenrarel.galleryprotector.job;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import app.power.FileFilter2;

/**
 * The device's plug state, unplugged. Robolectric has no battery broadcast of its own, and hands
 * a sticky one to a new receiver at once, inside the monitor's constructor, where the receiver's
 * injection asks the component for that same monitor again.
 */
@Implements(FileFilter2.PlugStatusChecker.class)
public class ShadowPlugStatusChecker {

    /**
     * Both answers are false whatever the context, so every test using this shadow sees a device
     * that is neither plugged nor connected.
     */
    @Implementation
    protected boolean isPlugged(Context context) {
        return false;
    }

    @Implementation
    protected boolean isConnected(Context context) {
        return false;
    }
}
