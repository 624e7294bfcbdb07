/*
 * Converts dp to whole pixels using the system display density; for example, 10 dp at density 1.5
 * gives 15.
 */
package com.mindorks.placeholderview;

import android.content.res.Resources;

public abstract class k_2 {
    public static int a(float dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return Math.round(dp * density);
    }
}
