/*
 * Wraps an events list of any element type; the star projection lets elements be read as Any? but
 * not added.
 */
package api.model

data class EventsRequest(
    var events: ArrayList<*>
)
