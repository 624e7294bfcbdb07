/*
 * Receives power connect and disconnect broadcasts, injects its monitor, and asks it to re-read
 * the plug state; the listener is notified only if that state changed.
 */
package app.power;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenrarel.galleryprotector.GalleryProtectorApplication;

public class PowerChangeReceiver extends BroadcastReceiver {

    FileFilter2 powerMonitor;

    @Override
    public void onReceive(Context context, Intent intent) {
        ((GalleryProtectorApplication) context.getApplicationContext()).getAppComponent().inject(this);
        powerMonitor.updatePowerStatus();
    }
}
