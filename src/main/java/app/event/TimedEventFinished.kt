/*
 * Custom-type event recording a measured duration, with an optional reason, empty by default,
 * stored as value.
 */
package app.event

import org.json.JSONObject

class TimedEventFinished(eventName: String, duration: Long, props: JSONObject?, reason: String = "") : TrackedEvent(eventName, props) {
    init {
        type = "custom"
        this.duration = duration
        this.value = reason
    }
}
