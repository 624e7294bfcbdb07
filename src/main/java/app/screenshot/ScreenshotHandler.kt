/*
 * Chooses the screenshot strategy and wraps every capture in a process-wide flag. createHandler
 * maps the SDK's rendering mode setting to a handler held by ServiceLocator. captureBitmap checks
 * its input, raises the shared capturing flag, delegates to the subclass's renderBitmap and lowers
 * the flag again whether rendering returns or throws. isCapturing lets other code see whether a
 * capture is underway in any handler.
 */
package app.screenshot

import android.graphics.Bitmap
import android.view.View
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.reflect.KClass
import app.services.ServiceLocator
import ui.ProcessState
import app.util.SdkSettings
import video.VideoSize

abstract class ScreenshotHandler {
    companion object {
        /**
         * Kept in the companion object, so one flag is shared by all handler instances of every
         * kind.
         */
        private val capturing = AtomicBoolean(false)

        @Throws(Exception::class)
        fun createHandler(): ScreenshotHandler {
            val mode = SdkSettings.internalRenderingMode
            val settings = SdkSettings.recordingSettings
            // The "no_rendering" mode and recording settings marked sensitive both lead to the
            // blank handler, and sensitivity takes priority over any mode; null settings count as
            // not sensitive. Any mode other than the four named ones throws, e.g. "outline" gives:
            // Cannot obtain screenshot handler for "outline" rendering mode.
            return if (mode != "no_rendering" && settings?.sensitive != true) {
                if (mode == "native") {
                    return ServiceLocator.nativeScreenshotHandler
                } else if (mode == "blueprint") {
                    return ServiceLocator.blueprintScreenshotHandler
                } else if (mode == "icon_blueprint") {
                    return ServiceLocator.iconBlueprintScreenshotHandler
                } else if (mode == "wireframe") {
                    return ServiceLocator.wireframeScreenshotHandler
                } else {
                    throw Exception(
                        "Cannot obtain screenshot handler for \"" + mode + "\" rendering mode"
                    )
                }
            } else {
                return ServiceLocator.noRenderingScreenshotHandler
            }
        }

        fun isCapturing(): Boolean {
            return capturing.get()
        }
    }

    fun captureBitmap(
        viewRoots: List<ViewRoot>,
        viewRootsSize: ProcessState,
        optimalVideoSize: VideoSize,
        rootViewsToDraw: BooleanArray,
        blacklistedViews: List<WeakReference<View>>,
        whitelistedViews: List<WeakReference<View>>,
        blacklistedClasses: List<KClass<Any>>
    ): Bitmap {
        // The empty check runs before the flag is raised, so this failure leaves the flag
        // unchanged.
        if (viewRoots.isEmpty()) {
            throw Exception("View roots cannot be empty!")
        }
        val atomicBoolean = capturing
        atomicBoolean.set(true)
        val bitmap =
            try {
                this.renderBitmap(
                    viewRoots,
                    viewRootsSize,
                    optimalVideoSize,
                    rootViewsToDraw,
                    blacklistedViews,
                    whitelistedViews,
                    blacklistedClasses
                )
            } catch (throwable: Throwable) {
                // Lowering the flag before rethrowing keeps a failed render from leaving
                // isCapturing reporting true.
                capturing.set(false)
                throw throwable
            }
        atomicBoolean.set(false)
        return bitmap
    }

    @Throws(InterruptedException::class)
    abstract fun renderBitmap(
        viewRoots: List<ViewRoot>,
        viewRootsSize: ProcessState,
        optimalVideoSize: VideoSize,
        rootViewsToDraw: BooleanArray,
        blacklistedViews: List<WeakReference<View>>,
        whitelistedViews: List<WeakReference<View>>,
        blacklistedClasses: List<KClass<Any>>
    ): Bitmap
}
