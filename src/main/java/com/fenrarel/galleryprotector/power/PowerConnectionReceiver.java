/*
 * Fills its injected field from the application component, then calls
 * PowerMonitor.onPowerConnectionChanged for any broadcast it gets, without looking at the intent's
 * action or extras.
 */
package com.fenrarel.galleryprotector.power;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenrarel.galleryprotector.GalleryProtectorApplication;

import javax.inject.Inject;

public class PowerConnectionReceiver extends BroadcastReceiver {
    @Inject
    PowerMonitor powerMonitor;

    @Override
    public void onReceive(Context context, Intent intent) {
        GalleryProtectorApplication app = (GalleryProtectorApplication)context.getApplicationContext();
        app.getAppComponent().inject(this);
        powerMonitor.onPowerConnectionChanged();
    }
}
