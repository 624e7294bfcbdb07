/*
 * Receives battery broadcasts and forwards them to the injected power monitor. Low and okay
 * broadcasts set the monitor's low flag. A change broadcast passes the charge fraction and then
 * rechecks the plug state.
 */
package app.power;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.fenrarel.galleryprotector.GalleryProtectorApplication;

public class BatteryLowReceiver extends BroadcastReceiver {

    FileFilter2 powerMonitor;

    @Override
    public void onReceive(Context context, Intent intent) {
        ((GalleryProtectorApplication) context.getApplicationContext()).getAppComponent().inject(this);
        if (Intent.ACTION_BATTERY_LOW.equals(intent.getAction())) {
            powerMonitor.updateBatteryLow(true);
        } else if (Intent.ACTION_BATTERY_OKAY.equals(intent.getAction())) {
            powerMonitor.updateBatteryLow(false);
        } else if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            // Charge is passed as a fraction of the scale, e.g. level 50 of scale 100 gives 0.5,
            // which the monitor stores as 50.0.
            powerMonitor.updateBatteryLevel(level / (float) scale);
            powerMonitor.updatePowerStatus();
        }
    }
}
