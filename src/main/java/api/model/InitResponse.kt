/*
 * Holds the sid, rid and playUrl of an init reply plus the inherited ok flag, which fromJson sets
 * after construction; toJson writes them back and drops any null string.
 */
package api.model

import serialization.JsonDeserializer
import serialization.JsonSerializable
import serialization.SchemaField
import org.json.JSONObject

data class InitResponse(
    var sid: String?,
    var rid: String?,
    var playUrl: String?
) : BaseResponse(), JsonSerializable {
    override fun toJson() = JSONObject().apply {
        put("ok", ok)
        put("sid", sid)
        put("rid", rid)
        put("playUrl", playUrl)
    }

    companion object : JsonDeserializer<InitResponse> {
        val fields = listOf(
            SchemaField("ok", true),
            SchemaField("sid", true),
            SchemaField("rid", true),
            SchemaField("playUrl", true)
        )

        /**
         * Every key is optional here: missing strings become null and a missing ok falls back to
         * false, so an empty object still parses.
         */
        override fun fromJson(json: JSONObject) = InitResponse(
            json.optString("sid", null),
            json.optString("rid", null),
            json.optString("playUrl", null)
        ).also { it.ok = json.optBoolean("ok", false) }
    }
}
