/*
 * Tracks battery and charger state and, from the battery usage mode setting, decides what
 * isAllowed() returns. The constructor reads the current plug state and then registers two
 * broadcast receivers. Their callbacks drive the update methods, and each update method records
 * isAllowed() before changing a field. It then passes that old value, together with the new one,
 * to the single listener.
 */
package app.power;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import app.settings.AppSettings;
import timber.log.Timber;

public class FileFilter2 {

    private final Context context;
    private final AppSettings settings;

    private boolean batteryLow = false;
    private boolean plugged = false;
    /**
     * Stored as a percentage and only logged; isAllowed() does not read it.
     */
    private float batteryLevel = 100.0f;

    private final PlugStatusChecker plugStatusChecker;

    private Listener listener;

    public interface Listener {
        void onPowerStateChanged(boolean isPowerChanged, boolean currentPowerStatus, boolean newPowerStatus);
    }

    public FileFilter2(Context context, AppSettings settings) {
        this.context = context;
        this.settings = settings;
        plugStatusChecker = new PlugStatusChecker();
        // Seeds plugged before the receivers are registered, so isAllowed() has a value before the
        // first broadcast arrives.
        plugged = plugStatusChecker.isConnected(context);

        registerBatteryReceiver();
        registerPowerReceiver();
    }

    private void registerBatteryReceiver() {
        IntentFilter batteryFilter = new IntentFilter();
        batteryFilter.addAction(Intent.ACTION_BATTERY_LOW);
        batteryFilter.addAction(Intent.ACTION_BATTERY_OKAY);
        batteryFilter.addAction(Intent.ACTION_BATTERY_CHANGED);

        this.context.registerReceiver(new BatteryLowReceiver(), batteryFilter);
    }

    private void registerPowerReceiver() {
        IntentFilter powerFilter = new IntentFilter();
        powerFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        powerFilter.addAction(Intent.ACTION_POWER_CONNECTED);

        this.context.registerReceiver(new PowerChangeReceiver(), powerFilter);
    }

    public boolean isAllowed() {
         Timber.tag("PowerMonitor").v("isBatteryCharging: " + plugged +
                "| isBatteryLow: " + batteryLow +
                "| Usage pref: " + settings.getBatteryUsageMode());
        // Mode 0 always allows, mode 1 allows while connected or when the battery is not low, and
        // any other value denies; e.g. mode 1, unplugged and low gives false.
        switch (settings.getBatteryUsageMode()) {
            case 0:
                return true;

            case 1:
                return plugged || !batteryLow;
            default:
                return false;
        }
    }

    public boolean isConnectedToPower() {
        return plugStatusChecker.isPlugged(context);
    }

    void updatePowerStatus() {
        // Captured before plugged changes so the listener gets both the previous and the new
        // result; it is notified only when the plug state actually differs.
        final boolean oldValue = isAllowed();
        if (plugged != plugStatusChecker.isConnected(context)) {
            plugged = plugStatusChecker.isConnected(context);
             Timber.tag("PowerMonitor").v("Power status updated: %s", plugged ? "PLUGGED IN" : "NOT PLUGGED IN");
            notifyListener(false, oldValue);
        }
    }

    void updateBatteryLevel(float batteryLevel) {
        // Converts the fraction to a percentage, e.g. 0.5 becomes 50.0.
        final float newLevel = batteryLevel * 100;
        final boolean oldValue = isAllowed();
        if (this.batteryLevel != newLevel) {
            this.batteryLevel = newLevel;
             Timber.tag("PowerMonitor").v("Battery level updated: " + this.batteryLevel + "%");
            notifyListener(true, oldValue);
        }
        // Runs even when the level is unchanged, so every battery update also picks up plug
        // changes.
        updatePowerStatus();
    }

    void updateBatteryLow(boolean isBatteryLow) {
         Timber.tag("PowerMonitor").v("Battery status: %s", isBatteryLow ? "LOW" : "OKAY");
        final boolean oldValue = isAllowed();
        batteryLow = isBatteryLow;
        // Notifies on every call, even when the low flag did not change.
        notifyListener(true, oldValue);
    }

    private void notifyListener(boolean isPowerChanged, boolean currentPowerStatus) {
        if (listener != null) {
            listener.onPowerStateChanged(isPowerChanged, currentPowerStatus, isAllowed());
        }
    }

    /**
     * Both checks read the sticky battery-changed intent through registerReceiver(null, ...);
     * isPlugged accepts only plug value 1, while isConnected also accepts 2 and 4.
     */
    public static class PlugStatusChecker {
        boolean isPlugged(Context context) {
            Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            return intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1) == 1;
        }

        boolean isConnected(Context context) {
            Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);

            return plugged == 1 || plugged == 2 || plugged == 4;
        }
    }

    /**
     * Replaces any earlier listener because only one is kept; passing null stops notifications.
     */
    public void addListener(Listener listener) {
        this.listener = listener;
    }
}
