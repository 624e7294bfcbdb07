package ui;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.widget.Toolbar;

/**
 * Handles taps on the main screen's toolbar: a tap opens the toolbar's overflow menu when it has
 * one.
 */
public class ToolbarHelper {

    public ToolbarHelper(Context context) {
    }

    public static void onClick(Activity activity, Toolbar toolbar) {
        // A tap that reaches a finishing activity opens no menu.
        if (!activity.isFinishing()) {
            toolbar.showOverflowMenu();
        }
    }
}
