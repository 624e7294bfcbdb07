/*
 * Maps a session key to a vid hash with an optional vid, the only mutable field, and round-trips
 * it through JSONObject via the serialization interfaces.
 */
package app.ui

import serialization.JsonDeserializer
import serialization.JsonSerializable
import org.json.JSONObject

data class SessionToVidHash(
    val sessionKey: String,
    val vidHash: String,
    var vid: String? = null,
): JsonSerializable {
    override fun toJson(): JSONObject {
        return JSONObject().apply {
            put("sessionKey", sessionKey)
            put("vidHash", vidHash)
            // putOpt omits the key when vid is null, and fromJson's optString then falls back to
            // null.
            putOpt("vid", vid)
        }
    }


    companion object: JsonDeserializer<SessionToVidHash> {
        override fun fromJson(json: JSONObject): SessionToVidHash {
            return SessionToVidHash(
                sessionKey = json.getString("sessionKey"),
                vidHash = json.getString("vidHash"),
                vid = json.optString("vid", null),
            )
        }
    }
}
