/*
 * Holds a Drawable plus a mutable optional tint and mirrored flag.
 */
package app.ui

import android.graphics.drawable.Drawable

class TintedDrawable(
    val drawable: Drawable,
    var tint: Int? = null,
    var mirrored: Boolean = false,
)
