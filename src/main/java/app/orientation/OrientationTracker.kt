/*
 * Maps raw sensor degrees to Surface rotation constants, keeps only values accepted against
 * ScreenInfo's current orientation, and calls onOrientationUpdated when an accepted value differs
 * from the shared lastOrientation.
 */
package app.orientation

import android.content.Context
import android.view.OrientationEventListener
import android.view.Surface
import app.util.ScreenInfo

abstract class OrientationTracker(context: Context) : OrientationEventListener(context) {
    abstract fun onOrientationUpdated(oldOrientation: Int, newOrientation: Int)
    /**
     * Non-null only when both are ROTATION_0, or the device is ROTATION_90/270 while the screen is
     * ROTATION_90; device 270 with screen 0 gives null.
     */
    fun filterOrientation(deviceOrientation: Int?, currentOrientation: Int?): Int? {
        // only accepted device/screen combinations pass, everything else yields null
        return if ((deviceOrientation != Surface.ROTATION_0 || currentOrientation != Surface.ROTATION_0)
            && ((deviceOrientation != Surface.ROTATION_270 && deviceOrientation != Surface.ROTATION_90)
            || currentOrientation != Surface.ROTATION_90)
        ) {
            null
        } else deviceOrientation
    }

    override fun onOrientationChanged(orientation: Int) {
        // Negative readings, such as ORIENTATION_UNKNOWN, are dropped.
        if (orientation < 0) {
            return
        }
        val newOrientation: Int
        // Bands: 46–135 is ROTATION_270, 226–315 is ROTATION_90, all else ROTATION_0; e.g. 100
        // gives ROTATION_270.
        newOrientation = if (orientation < 0 || 45 < orientation) {
            if (46 <= orientation && 135 >= orientation) {
                Surface.ROTATION_270
            } else if (136 <= orientation && 225 >= orientation) {
                Surface.ROTATION_0
            } else if (226 <= orientation && 315 >= orientation) {
                Surface.ROTATION_90
            } else {
                Surface.ROTATION_0
            }
        } else {
            Surface.ROTATION_0
        }
        val filteredOrientation =
            if ("nativeapp" == "nativeapp") filterOrientation(
                newOrientation, ScreenInfo.getOrientation()
            ) else newOrientation
        if (filteredOrientation != null) {
            if (filteredOrientation != lastOrientation) {
                // Runs before the update, so lastOrientation still holds the old value here.
                onOrientationUpdated(lastOrientation, filteredOrientation)
                lastOrientation = filteredOrientation
            }
        }
    }

    companion object {
        /**
         * Shared by every instance; starts at ROTATION_0.
         */
        @JvmField
        var lastOrientation: Int = 0
    }
}
