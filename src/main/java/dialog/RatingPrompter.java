package dialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.fenrarel.galleryprotector.R;

import cover.CoverAnalytics;

/**
 * Asks the user to rate the app: "Rate" opens the store listing, either answer is logged.
 */
public class RatingPrompter {

    private final CoverAnalytics analytics;

    public RatingPrompter(CoverAnalytics analytics) {
        this.analytics = analytics;
    }

    public void show(Activity activity) {
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(R.string.rating_prompt_message)
                .setPositiveButton(R.string.settings_rate_us, (dialog, which) -> openStore(activity))
                .setNegativeButton(R.string.rating_prompt_later, (dialog, which) -> analytics.logRateUs(false))
                .show();
    }

    private void openStore(Activity activity) {
        String packageName = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
        analytics.logRateUs(true);
    }
}
