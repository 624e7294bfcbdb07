/*
 * Error-type event named by TRACE, whose value holds the given trace text; visible only inside the
 * module.
 */
package app.event

import org.json.JSONObject

internal class TraceEvent(startTrace: String, props: JSONObject?) :
    TrackedEvent(TRACE, props) {
    init {
        type = "error"
        value = startTrace
    }

    companion object {
        const val TRACE = "ApplicationNotResponding"
    }
}
