/*
 * Base for renderers that redraw a screenshot from the view hierarchy. renderBitmap makes one
 * canvas and walks the roots in list order. For each root it first darkens the canvas for the
 * root's window dim, then asks the subclass for a filter and passes the collected rendering list
 * to drawHighlights together with the root's index. Because every root draws onto the same canvas,
 * later roots paint over earlier ones.
 */
package app.screenshot

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import extensions.ViewTreeUtils
import extensions.WindowUtils
import java.lang.ref.WeakReference
import kotlin.reflect.KClass
import ui.ProcessState
import app.ui.RenderingListItem
import ui.ViewFilter
import video.VideoSize

abstract class RootViewRenderer : ScreenshotHandler() {
    private fun drawDimming(viewRoot: ViewRoot, canvas: Canvas) {
        val dimAmount = WindowUtils.dimAmountOf(viewRoot.lp)
        // A null dim amount skips the darkening for this root.
        if (dimAmount != null) {
            // The dim covers the whole canvas before this root's views are drawn, so it darkens
            // only earlier roots. The fraction is scaled to the 0–255 alpha range that drawARGB
            // reads.
            val alpha = (dimAmount.toFloat() * 255).toInt()
            // A dim amount of 0.6 gives alpha 153, which lays black at 60% opacity over everything
            // drawn so far.
            canvas.drawARGB(
                alpha,
                0,
                0,
                0
            )
        }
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
        val width = viewRootsSize.getWidth()
        val height = viewRootsSize.getHeight()
        // The bitmap takes its size from viewRootsSize, and a fresh one is allocated on every
        // call.
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        var index = 0
        val iterator = viewRoots.iterator()
        while (iterator.hasNext()) {
            val viewRoot = iterator.next()
            this.drawDimming(viewRoot, canvas)
            val view = viewRoot.view
            // A new filter is requested for each root, so subclasses may return a fresh object
            // each time.
            val viewFilter = this.createViewFilter()
            this.drawHighlights(
                bitmap,
                canvas,
                index,
                ViewTreeUtils.collectRenderingList(view, viewFilter)
            )
            index = index + 1
        }
        return bitmap
    }

    abstract fun createViewFilter(): ViewFilter
    abstract fun drawHighlights(
        bitmap: Bitmap,
        canvas: Canvas,
        i: Int,
        renderingList: List<RenderingListItem>
    )
}
