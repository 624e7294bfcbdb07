/*
 * Pairs a Drawable with an isImageViewDrawable flag defaulting to false.
 */
package app.ui

import android.graphics.drawable.Drawable

data class ExtractedDrawable(
    val drawable: Drawable,
    val isImageViewDrawable: Boolean = false,
)
