/*
 * Turns a Selector into an event named Selector, copying its id, activity, view and duration, with
 * the event type supplied by the caller.
 */
package app.event

import core.Services
import org.json.JSONObject
import tracking.Selector

class SelectorEvent(type: String, selector: Selector, props: JSONObject?) : TrackedEvent(SELECTOR_EVENT_NAME, props) {
    init {
        this.type = type
        // Replaces the random token the base constructor assigned with the selector's own id.
        id = selector.id
        pageUrl = selector.activityName
        value = selector.viewName
        duration = selector.duration
        // Appended in fixed order (selector, view, activity) to the empty list the base
        // constructor created.
        elements.add(selector.selectorName)
        elements.add(selector.viewName)
        elements.add(selector.activityName)
        // Overrides the base time; stays 0 when no session start is recorded.
        val sessionStart = Services.getInstance().getSessionStartTime()
        time = if (sessionStart == 0L) 0L else System.currentTimeMillis() -
                sessionStart
    }
    companion object{
        const val SELECTOR_EVENT_NAME = "Selector"
    }
}
