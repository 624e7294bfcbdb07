/*
 * Turns battery broadcasts into PowerMonitor updates. Low and okay intents set a boolean flag, and
 * a changed intent reports the charge as a fraction. Injection runs on every delivery, before
 * powerMonitor is touched.
 */
package com.fenrarel.galleryprotector.power;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.fenrarel.galleryprotector.GalleryProtectorApplication;

import javax.inject.Inject;

public class BatteryLevelReceiver extends BroadcastReceiver {
    @Inject
    PowerMonitor powerMonitor;

    @Override
    public void onReceive(Context context, Intent intent) {
        GalleryProtectorApplication app = (GalleryProtectorApplication)context.getApplicationContext();
        app.getAppComponent().inject(this);

        if (Intent.ACTION_BATTERY_LOW.equals(intent.getAction())) {
            powerMonitor.setBatteryLow(true);
        } else if (Intent.ACTION_BATTERY_OKAY.equals(intent.getAction())) {
            powerMonitor.setBatteryLow(false);
        } else if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            // The fraction is level divided by scale, so level 45 with scale 100 gives 0.45. The
            // -1 defaults are used when an extra is missing from the intent.
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

            powerMonitor.setBatteryLevel((float) level / (float) scale);
        }
    }
}
