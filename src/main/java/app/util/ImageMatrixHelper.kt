/*
 * Works out which rectangle an ImageView's picture covers and clips it to a visible area.
 * computeVisibleRect rebuilds the transform that each scale type applies and maps the image bounds
 * through it. It then shifts the result by the padding and the view origin and intersects it with
 * the visible rect. FIT_* types are turned into a Matrix.ScaleToFit through scaleTypeToIndex and
 * scaleToFitModes, so the order of that array must stay aligned with the index mapping.
 */
package app.util

import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.widget.ImageView
import app.geometry.RectUtil
import app.math.PixelUtil
import kotlin.math.min

object ImageMatrixHelper {

    /**
     * Ordered so that index minus one for FIT_XY, FIT_START, FIT_CENTER and FIT_END selects FILL,
     * START, CENTER and END in turn.
     */
    @JvmField
    val scaleToFitModes = arrayOf(
        Matrix.ScaleToFit.FILL, Matrix.ScaleToFit.START, Matrix.ScaleToFit.CENTER,
        Matrix.ScaleToFit.END
    )

    private fun scaleTypeToIndex(scaleType: ImageView.ScaleType): Int {
        return when (scaleType) {
            ImageView.ScaleType.MATRIX ->
                return 0
            ImageView.ScaleType.FIT_XY ->
                return 1
            ImageView.ScaleType.FIT_START ->
                return 2
            ImageView.ScaleType.FIT_CENTER ->
                return 3
            ImageView.ScaleType.FIT_END ->
                return 4
            ImageView.ScaleType.CENTER ->
                return 5
            ImageView.ScaleType.CENTER_CROP ->
                return 6
            ImageView.ScaleType.CENTER_INSIDE ->
                return 7
        }
    }


    // Only the FIT_* scale types have a ScaleToFit counterpart
    private fun getScaleToFit(scaleType: ImageView.ScaleType): Matrix.ScaleToFit {
        // Valid only for the FIT_* types. MATRIX and the CENTER types are handled in
        // computeVisibleRect before this is reached.
        return scaleToFitModes[scaleTypeToIndex(scaleType) - 1]
    }

    /**
     * The result is in the coordinate space of viewRect, and visibleViewRect must use that same
     * space for the final intersection to make sense.
     */
    fun computeVisibleRect(imageWidth : Int, imageHeight :Int, viewRect:Rect, visibleViewRect: Rect, imageView: ImageView):Rect {
        var imageRect: Rect
        val stype = imageView.scaleType
        val scaleTypeMatrix : Matrix = imageView.imageMatrix

        var matrix : Matrix? = scaleTypeMatrix
        // The content area excludes padding because the image matrix positions the drawable inside
        // the padded box.
        val viewWidth = viewRect.width() - imageView.paddingLeft  - imageView.paddingRight
        val viewHeight = viewRect.height() - imageView.paddingTop  - imageView.paddingBottom
        val sizeMatch = ( imageWidth < 0 || viewWidth == imageWidth)      && ( imageHeight < 0 || viewHeight == imageHeight )

        // An unknown image size (zero or negative) or FIT_XY means the image is treated as filling
        // the whole content area.
        if ( imageWidth <= 0 || imageHeight <=  0 || ImageView.ScaleType.FIT_XY == stype) {
            imageRect = Rect(0, 0, viewWidth, viewHeight)
        } else {
            imageRect = Rect(0, 0, imageWidth, imageHeight)

            val drawableRect = RectF()

            val viewRc = RectF()

            if (ImageView.ScaleType.MATRIX == stype) {
                // An identity matrix leaves the image rect unchanged
                if (matrix!!.isIdentity)
                    matrix = null
            } else {
                if (sizeMatch) {
                    // Image size equals the available size, no transform needed
                    matrix = null
                } else if (ImageView.ScaleType.CENTER == stype) {
                    // Centers the unscaled image with offsets rounded to whole pixels. A negative
                    // offset means the image is larger than the content area and extends past its
                    // edges.
                    matrix!!.setTranslate(
                        PixelUtil.round((viewWidth - imageWidth) * .5f).toFloat(),
                        PixelUtil.round((viewHeight - imageHeight) * .5f).toFloat()
                    )
                } else if (ImageView.ScaleType.CENTER_CROP == stype) {
                    val sx: Float
                    val sy: Float
                    val dx: Float
                    val dy: Float

                    // Compares aspect ratios by cross-multiplying instead of dividing, so a
                    // relatively wider image scales to the view height and overflows sideways. For
                    // example, a 200x100 image in a 100x100 view gives 20000 > 10000, so the scale
                    // is 1 and dx is -50, mapping to (-50,0,150,100) before clipping.
                    if (imageWidth * viewHeight > viewWidth * imageHeight) {
                        sx = viewHeight / imageHeight.toFloat()
                        sy = sx
                        dx = (viewWidth - imageWidth * sy) * .5f
                        dy = 0f
                    } else {
                        sx = viewWidth / imageWidth.toFloat()
                        sy = sx
                        dx = 0f
                        dy = (viewHeight - imageHeight * sy) * .5f
                    }

                    matrix!!.setScale(sx, sy)
                    matrix.postTranslate(PixelUtil.round(dx).toFloat(), PixelUtil.round(dy).toFloat())
                } else if (ImageView.ScaleType.CENTER_INSIDE == stype) {
                    // Images that already fit keep scale 1, and larger ones shrink by the smaller
                    // ratio. For example, 400x200 in 100x100 gives s = 0.25, dx = 0 and dy = 25,
                    // mapping to (0,25,100,75).
                    val s = if (imageWidth <= viewWidth && imageHeight <= viewHeight)
                        1.0f
                    else
                        min(viewWidth / imageWidth.toFloat(), viewHeight / imageHeight.toFloat())

                    val dx = PixelUtil.round((viewWidth - imageWidth * s) * .5f)
                    val dy = PixelUtil.round((viewHeight - imageHeight * s) * .5f)

                    matrix!!.setScale(s, s)
                    matrix.postTranslate(dx.toFloat(), dy.toFloat())
                } else {
                    drawableRect.set(
                        0.0f,
                        0.0f,
                        imageWidth.toFloat(),
                        imageHeight.toFloat()
                    )
                    viewRc.set(0.0f, 0.0f, viewWidth.toFloat(), viewHeight.toFloat())
                    matrix!!.setRectToRect(drawableRect, viewRc, getScaleToFit(stype))
                }
            }

            val imageRectf = RectUtil.toRectF(imageRect)
            if (matrix != null)
                matrix!!.mapRect(imageRectf)
            // Rounding back into imageRect lets the integer result flow into the same offset and
            // clip steps as the fill case.
            imageRectf!!.round(imageRect)
        }

        // Moves from content coordinates into viewRect's space, first past the padding and then by
        // the view's own origin.
        imageRect.offset(imageView.paddingLeft, imageView.paddingTop)
        imageRect.offset(viewRect.left, viewRect.top)

        return RectUtil.intersect(imageRect, visibleViewRect)
    }
}
