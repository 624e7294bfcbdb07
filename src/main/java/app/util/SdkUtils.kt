/*
 * Small stateless helpers: an ISO-8601 UTC timestamp formatter and checks of a flavor list for the
 * "nativeapp" entry.
 */
package app.util

import app.callback.Action2
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object SdkUtils {
    public fun formatUtcDate(date: Date): String {
        // A fresh formatter per call means no SimpleDateFormat instance, which is not thread-safe,
        // is shared; XXX renders the zero UTC offset as Z.
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.US)
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"))
        return sdf.format(date)
    }

    public fun runIfNativeApp(toRun: Action2, flavors: List<String?>): Any? {
        // Returns the action's result when the list contains "nativeapp", otherwise null without
        // invoking it.
        return if (flavors.contains(NATIVEAPP)) toRun.invoke() else null
    }

    public fun containsNativeApp(flavors: List<String?>): Boolean {
        for (flavor in flavors) {
            if (NATIVEAPP == flavor) {
                return true
            }
        }
        return false
    }

    private const val NATIVEAPP: String = "nativeapp"
}
