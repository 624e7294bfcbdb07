package app.media;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * Screen measures for layout: the navigation bar's height and the screen's size.
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    /**
     * Height in pixels of the navigation bar at the bottom, or 0 when there is none or the window
     * is not attached yet.
     */
    public static int getNavigationBarHeight(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(decor);
        if (insets == null) {
            return 0;
        }
        // Only the bottom inset is read; a navigation bar at the side, as often in landscape,
        // yields 0 here.
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
        return bars.bottom;
    }

    /**
     * The screen's width and height in pixels.
     */
    public static Point getScreenSize(Activity activity) {
        Point size = new Point();
        // getRealSize includes system decorations such as the navigation bar, unlike getSize.
        activity.getWindowManager().getDefaultDisplay().getRealSize(size);
        return size;
    }

    /**
     * The width of the given size in dp, e.g. 1080 px at density 3 gives 360.
     */
    public static int getDisplayWidth(Point size, Context context) {
        // Rounded to nearest, e.g. 1080 px at density 2.625 is 411.4, giving 411.
        return Math.round(size.x / context.getResources().getDisplayMetrics().density);
    }
}
