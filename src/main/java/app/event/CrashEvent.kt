/*
 * Error-type event with an empty name; the crash stack trace goes in value and the screen name in
 * pageUrl.
 */
package app.event

import org.json.JSONObject

class CrashEvent(crashStackTrace: String, screenName: String, props:JSONObject?) : TrackedEvent("", props) {
    init {
        type = "error"
        pageUrl = screenName
        value = crashStackTrace
    }
}
