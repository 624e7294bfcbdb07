/*
 * Draws a blueprint-style screenshot in which each collected view of every window root becomes a
 * filled, outlined rectangle, and certain widget kinds also get an icon drawn inside.
 * RootViewRenderer calls createViewFilter to decide how views are treated while collecting, then
 * calls drawHighlights once per root with that root's rendering list. The paints are built from
 * ScreenshotStyle on first use and then reused for every later capture. The filter and the icon
 * step both call shouldHighlight, so they apply the same list of widget kinds.
 */
package app.screenshot

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.Gravity
import android.view.SurfaceView
import android.view.TextureView
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.CalendarView
import android.widget.DatePicker
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.Space
import android.widget.Spinner
import android.widget.Switch
import android.widget.TextView
import android.widget.TimePicker
import android.widget.VideoView
import com.google.android.material.chip.Chip
import com.google.android.material.floatingactionbutton.FloatingActionButton
import core.ScreenshotStyle
import extensions.DrawableUtils
import extensions.ViewTreeUtils
import app.ui.RenderingListItem
import ui.ViewFilter

class BlueprintScreenshotHandler(highlightEnabled: Boolean) : RootViewRenderer() {
    /**
     * Turns only the icon drawing in drawHighlights on or off; the filter's isHighlightable
     * answers from shouldHighlight whatever this flag is.
     */
    private val highlightEnabled: Boolean = highlightEnabled
    private val viewStrokePaint by lazy {
        val paint = Paint()
        paint.color = ScreenshotStyle.getStrokeColor()
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = ScreenshotStyle.getStrokeWidth()
        paint
    }
    private val viewFillPaint by lazy {
        val paint = Paint()
        paint.color = ScreenshotStyle.getFillColor()
        paint.style = Paint.Style.FILL
        paint
    }
    /**
     * Same fill colour as viewFillPaint plus a shadow of the style's radius, used only behind
     * roots after the first so a later root is set off from the roots already painted beneath it.
     */
    private val viewFillShadowPaint by lazy {
        val paint = Paint()
        paint.color = ScreenshotStyle.getFillColor()
        paint.style = Paint.Style.FILL
        paint.setShadowLayer(
            ScreenshotStyle.getShadowRadius(),
            0.0f,
            0.0f,
            -16777216
        )
        paint
    }

    override fun createViewFilter(): ViewFilter {
        return object : ViewFilter {
            override fun isHighlightable(view: View): Boolean {
                return shouldHighlight(view)
            }

            /**
             * Only Space views are reported as ignored; every other view is passed on to the
             * collector.
             */
            override fun isIgnored(view: View): Boolean {
                return view is Space
            }
        }
    }

    override fun drawHighlights(
        bitmap: Bitmap,
        canvas: Canvas,
        i: Int,
        renderingList: List<RenderingListItem>
    ) {
        // Index 0 is the first root drawn, so only later roots get the shadowed background behind
        // their first item's rect; an empty rendering list makes first() throw
        // NoSuchElementException.
        val backgroundPaint = if (i != 0) {
            viewFillShadowPaint
        } else {
            viewFillPaint
        }
        canvas.drawRect(
            renderingList.first().visibleViewRect,
            backgroundPaint
        )
        // Items are filled and then outlined in list order, so a later item's box covers earlier
        // ones where they overlap; the first item is filled once more here over its background.
        val iterator = renderingList.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            canvas.drawRect(item.visibleViewRect, viewFillPaint)
            canvas.drawRect(item.visibleViewRect, viewStrokePaint)
            // Gravity.apply takes the truncated style padding as the icon's width and height, so
            // the icon is a square placed within the view's visible rect; a padding of 12.7 gives
            // a 12×12 px icon.
            if (this.highlightEnabled && shouldHighlight(item.view)) {
                val iconBounds = Rect()
                Gravity.apply(
                    17,
                    ScreenshotStyle.getPadding().toInt(),
                    ScreenshotStyle.getPadding().toInt(),
                    item.visibleViewRect,
                    iconBounds
                )
                val drawable = ViewTreeUtils.drawableOf(item.view)
                // Views for which drawableOf finds no drawable keep just their box.
                if (drawable != null) {
                    drawable.setBounds(iconBounds)
                    DrawableUtils.setTint(drawable, -1)
                    drawable.draw(canvas)
                }
            }
        }
    }

    // Views of these kinds get an icon drawn in the middle of their box.
    private fun shouldHighlight(view: View): Boolean {
        var highlightable = false
        try {
            // Returns true for any of the listed widget classes or their subclasses, for views
            // whose runtime class's simple name contains AdView or MapView, and for
            // FloatingActionButton and Chip; every other view reaches the early return with false.
            // A Throwable raised during these checks is swallowed and also yields false.
            if (view !is WebView && view !is Button && view !is TextView && view !is ImageView &&
                view !is EditText && view !is Switch && view !is DatePicker && view !is TimePicker &&
                view !is ProgressBar && view !is VideoView && view !is TextureView && view !is SurfaceView &&
                view !is CalendarView && view !is RatingBar && view !is ImageButton && view !is Spinner &&
                view !is WebView
            ) {
                if (!view.javaClass.simpleName.contains("AdView")) {
                    if (!view.javaClass.simpleName.contains("MapView") &&
                        view !is FloatingActionButton &&
                        view !is Chip
                    ) {
                        return highlightable
                    }
                }
            }
            highlightable = true
        } catch (throwable: Throwable) {
        }
        return highlightable
    }
}
