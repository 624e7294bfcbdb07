/*
 * Value type pairing an integer gravity with a compound Rect.
 */
package app.ui

import android.graphics.Rect

data class CompoundDrawableMetrics(
    val gravity: Int,
    val compoundRect: Rect,
)
