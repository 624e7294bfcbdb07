/*
 * Creates and acquires a partial wake lock with no timeout, which keeps the CPU running until the
 * same lock object is passed to release.
 */
package app.media;

import android.content.Context;
import android.os.PowerManager;

public class WakeLockManager {

    public PowerManager.WakeLock acquire(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Cover:FileProcessingWakelock");
        wakeLock.acquire();
        return wakeLock;
    }

    public void release(PowerManager.WakeLock wakeLock) {
        wakeLock.release();
    }

}
