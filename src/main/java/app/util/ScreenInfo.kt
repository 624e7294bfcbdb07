/*
 * Reports display size, orientation and density from the system resources, optionally overridden
 * by the real display size captured from an activity. cacheRealSize fills cachedWidth and
 * cachedHeight, and until it runs, getWidthPx, getHeightPx and getDiagonal fall back to the system
 * display metrics.
 */
package app.util

import android.app.Activity
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Point
import android.util.TypedValue
import kotlin.math.hypot

object ScreenInfo {

    /**
     * A value of -1 means nothing is cached yet. Any other value overrides the system metrics.
     */
    @JvmField
    var cachedWidth = -1f

    @JvmField
    var cachedHeight = -1f

    @JvmStatic
    fun getDisplayHeight(): Int {
        // Returns widthPixels in landscape and heightPixels in every other orientation.
        return when (Resources.getSystem().configuration.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                Resources.getSystem().displayMetrics.widthPixels
            }
            Configuration.ORIENTATION_PORTRAIT -> {
                Resources.getSystem().displayMetrics.heightPixels
            }
            else -> {
               Resources.getSystem().displayMetrics.heightPixels
            }
        }
    }

    // 0 for portrait, 1 for landscape, null otherwise
    fun getOrientation(): Int? {
        return when (Resources.getSystem().configuration.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                1
            }
            Configuration.ORIENTATION_PORTRAIT -> {
                0
            }
            else -> {
               null
            }
        }
    }

    fun getHeightPx(): Float {
        if (cachedHeight == -1f) return Resources.getSystem().displayMetrics.heightPixels.toFloat()
        return cachedHeight
    }

    fun getWidthPx(): Float {
        if (cachedWidth == -1f) return Resources.getSystem().displayMetrics.widthPixels.toFloat()
        return cachedWidth
    }

    fun getDensity() = Resources.getSystem().displayMetrics.density
    /**
     * Gives the diagonal in pixels. For example, 1080 by 1920 gives about 2203.
     */
    fun getDiagonal() = hypot(getWidthPx().toDouble(), getHeightPx().toDouble())
        .toFloat()

    fun cacheRealSize(activity: Activity) {
        // Runs only while both fields still hold -1, so the first captured size is kept after
        // later rotations.
        if (cachedWidth == -1f && cachedHeight == -1f) {
            val size = Point()
            activity.windowManager.defaultDisplay.getRealSize(size)

            cachedWidth = size.x.toFloat()
            cachedHeight = size.y.toFloat()
        }
    }

    /**
     * Scales dp by the system display density. For example, 16 dp at density 2.625 becomes 42 px.
     */
    fun dpToPx(dp: Float): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dp,
            Resources.getSystem().displayMetrics
        )
    }
}
