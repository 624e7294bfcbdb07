/*
 * Shows the lock screen whenever an activity comes to the foreground while the lock is enabled.
 * The constructor registers a listener with the ForegroundTracker, so creating an instance starts
 * the watching. Each foreground event passes through shouldLock and, if it passes, the launcher
 * starts LockscreenActivity.
 */
package fingerprint;

import android.app.Activity;
import android.content.Intent;

import com.fenrarel.galleryprotector.view.EntryActivity;
import com.fenrarel.galleryprotector.view.LockscreenActivity;

import app.media.ForegroundTracker;
import logging.Logger;
import app.settings.AppSettings;

public class LockscreenLauncher {

    private ForegroundTracker foregroundTracker;
    private AppSettings settings;

    private final ForegroundTracker.Listener foregroundListener = new ForegroundTracker.Listener() {
        @Override
        public void onForeground(final Activity activity) {
            Logger.info("onBecameForeground");

            if (shouldLock(activity)) {
                showLockscreen(activity);
            }
        }

        @Override
        public void onBackground() {

        }
    };

    public LockscreenLauncher(ForegroundTracker foregroundTracker, AppSettings settings) {
        this.foregroundTracker = foregroundTracker;
        this.settings = settings;
        registerForegroundListener();
    }

    private void registerForegroundListener() {
        Logger.info("init called");
        foregroundTracker.addUniqueListener(foregroundListener);
    }

    /**
     * Excluding the lock screen activity stops it from launching another lock screen when it comes
     * to the foreground itself. The setting is read on every event.
     */
    private boolean shouldLock(final Activity activity) {
        return activity != null &&
                !(activity instanceof LockscreenActivity) &&
                !(activity instanceof EntryActivity) &&
                settings.isLockEnabled();
    }

    public void showLockscreen(final Activity activity) {
        launchLockscreen(activity, false, -1);
    }

    /**
     * A requestCode of -1 uses plain startActivity; any other value starts for a result.
     * showLockscreen passes false and -1.
     */
    public void launchLockscreen(final Activity activity, final boolean showRestoreLockKeyDialog, final int requestCode) {
        Logger.debug("Showing lockscreen before activity " + activity.getClass().getSimpleName());
        final Intent intent = new Intent(activity.getApplicationContext(),
                LockscreenActivity.class);
        intent.putExtra("ARG_CALLING_ACTIVITY", true);
        intent.putExtra("ARG_RESTORE_LOCK_KEY", showRestoreLockKeyDialog);

        if (requestCode != -1) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }
}
