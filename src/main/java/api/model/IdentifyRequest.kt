/*
 * Serializes a visitor id with an optional uid and props object; a null uid or props leaves that
 * key out of the JSON.
 */
package api.model

import serialization.JsonSerializable
import org.json.JSONObject

class IdentifyRequest(
    val vid: String,
    val uid: String?,
    val props: JSONObject?
) : JsonSerializable {
    override fun toJson() = JSONObject().apply {
        put("vid", vid)
        put("uid", uid)
        put("props", props)
    }
}
