/*
 * Reads a server reply's optional error and message strings, which become null when absent, plus
 * the required ok flag; getBoolean throws JSONException when "ok" is missing.
 */
package api.model

import serialization.JsonDeserializer
import org.json.JSONObject

data class GeneralResponse(
    val error: String?,
    val message: String?
) : BaseResponse() {
    companion object : JsonDeserializer<GeneralResponse> {
        override fun fromJson(json: JSONObject) = GeneralResponse(
            error = json.optString("error", null),
            message = json.optString("message", null)
        ).also { it.ok = json.getBoolean("ok") }
    }
}
