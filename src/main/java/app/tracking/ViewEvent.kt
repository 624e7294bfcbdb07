/*
 * Represents one captured view interaction, with its frame, names, type, timing and an identifier,
 * and converts it to and from JSON. toJson and fromJson use the same keys, so a round trip keeps
 * the stored id rather than drawing a new random one.
 */
package app.tracking

import app.serialization.JsonDeserializer
import app.serialization.JsonSerializable
import app.util.IdGenerator
import app.util.JsonUtils
import org.json.JSONObject

class ViewEvent(
    val viewFrame: ViewFrame,
    val selectorName: String,
    val activityName: String,
    val viewName: String,
    val type: String,
    var time: Long,
    var duration: Long,
    val id: String = IdGenerator.randomToken()
): JsonSerializable {

    override fun toJson(): JSONObject {
        return JSONObject().apply {
            put("view_frame", viewFrame.toJson())
            put("selector_name", selectorName)
            // activityName is written under vc_class_name and viewName under instance_class_name.
            // fromJson reads those same keys, so renaming a key on only one side breaks round
            // trips.
            put("vc_class_name", activityName)
            put("instance_class_name", viewName)
            put("type", type)
            put("time", time)
            put("duration", duration)
            put("id", id)
        }
    }

    override fun toString(): String {
        // Falls back to "undefined" when the formatter yields null.
        return JsonUtils.formatter.format(toJson()) ?: "undefined"
    }

    companion object : JsonDeserializer<ViewEvent> {
        override fun fromJson(json: JSONObject): ViewEvent {
            return ViewEvent(
                ViewFrame.fromJson(json.getJSONObject("view_frame")),
                json.getString("selector_name"),
                json.getString("vc_class_name"),
                json.getString("instance_class_name"),
                json.getString("type"),
                json.getLong("time"),
                json.getLong("duration"),
                json.getString("id")
            )
        }
    }
}
