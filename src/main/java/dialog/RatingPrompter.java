package dialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.fenrarel.galleryprotector.view.dialogs.RateDialog;

import cover.CoverAnalytics;

/**
 * Asks the user to rate the app: shows the RateDialog while the host's RateDialogController wants
 * it (not yet answered, or a reminder has come due).
 */
public class RatingPrompter {

    private final CoverAnalytics analytics;

    public RatingPrompter(CoverAnalytics analytics) {
        this.analytics = analytics;
    }

    public void show(Activity activity) {
        // No dialog is shown for an activity that is finishing or has no RateDialogController.
        if (activity.isFinishing() || !(activity instanceof RateDialog.Host)) {
            return;
        }
        if (((RateDialog.Host) activity).getRateDialogController().isRateDialogWanted()) {
            // A Host must also be a FragmentActivity, or this cast throws ClassCastException.
            RateDialog.show(((FragmentActivity) activity).getSupportFragmentManager());
        }
    }

    /**
     * Opens the app's store listing, on the web when no store app takes the market link.
     */
    public static void openStore(Activity activity) {
        String packageName = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            // Not caught: if nothing handles the web link either, ActivityNotFoundException
            // reaches the caller.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
