/*
 * Supplies a screenshot that shows no app content: each render call returns a bitmap of the
 * requested video size filled with the style's blank colour, and the view roots and filter lists
 * are ignored. One bitmap is kept and handed back on each call until the requested size changes,
 * so callers receive the same instance repeatedly.
 */
package app.screenshot

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import core.ScreenshotStyle
import java.lang.ref.WeakReference
import kotlin.reflect.KClass
import ui.ProcessState
import video.VideoSize

class NoRenderingScreenshotHandler : ScreenshotHandler() {
    private var cachedBitmap: Bitmap? = null

    /**
     * The cached bitmap is reused while both dimensions match. Moving from 720×1280 to 540×960
     * allocates a new one, and moving back allocates again, since only one bitmap is kept.
     */
    private fun getCachedBitmap(optimalVideoSize: VideoSize): Bitmap {
        if (this.cachedBitmap == null) {
            this.cachedBitmap = createBlankBitmap(optimalVideoSize)
        } else if (optimalVideoSize.getWidth() != cachedBitmap!!.getWidth() || optimalVideoSize.getHeight() != cachedBitmap!!.getHeight()) {
            this.cachedBitmap = createBlankBitmap(optimalVideoSize)
        }
        return this.cachedBitmap ?: createBlankBitmap(optimalVideoSize)
    }

    private fun createBlankBitmap(optimalVideoSize: VideoSize): Bitmap {
        val bitmap = Bitmap.createBitmap(
            optimalVideoSize.getWidth(),
            optimalVideoSize.getHeight(),
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        canvas.drawColor(ScreenshotStyle.getBlankColor())
        return bitmap
    }

    override fun renderBitmap(
        viewRoots: List<ViewRoot>,
        viewRootsSize: ProcessState,
        optimalVideoSize: VideoSize,
        rootViewsToDraw: BooleanArray,
        blacklistedViews: List<WeakReference<View>>,
        whitelistedViews: List<WeakReference<View>>,
        blacklistedClasses: List<KClass<Any>>
    ): Bitmap {
        return this.getCachedBitmap(optimalVideoSize)
    }
}
