package util;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.StringRes;

/**
 * Shows a toast and hands it back, so the caller can cancel it later.
 */
public final class ToastHelper {

    private ToastHelper() {
    }

    public static Toast showToast(Context context, @StringRes int message, int duration) {
        // duration is Toast.LENGTH_SHORT or Toast.LENGTH_LONG. The returned toast can be cancelled
        // before it ends.
        Toast toast = Toast.makeText(context, message, duration);
        toast.show();
        return toast;
    }

    public static Toast showTextToast(Context context, String message, int duration) {
        Toast toast = Toast.makeText(context, message, duration);
        toast.show();
        return toast;
    }
}
