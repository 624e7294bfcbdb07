/*
 * Builds the init request body from the API key, the visitor id and an optional writer host. The
 * app version, user agent and screen size are read once, when the object is constructed, so every
 * later toJson call reuses those values. A null writerHost drops its key from the output.
 */
package api.model

import app.util.MetadataUtil
import app.util.ScreenInfo
import serialization.JsonSerializable
import org.json.JSONObject

data class InitRequest(
    private val apiKey: String,
    private val vid: String,
    val writerHost: String?
) : JsonSerializable {
    private val version = MetadataUtil.getVersion()
    private val userAgent = MetadataUtil.userAgent()
    private val deviceWidth = ScreenInfo.getWidthPx().toInt()
    private val deviceHeight = ScreenInfo.getHeightPx().toInt()

    override fun toJson() = JSONObject().apply {
        put("key", apiKey)
        put("vid", vid)
        put("writerHost", writerHost)
        put("version", version)
        put("userAgent", userAgent)
        put("deviceWidth", deviceWidth)
        put("deviceHeight", deviceHeight)
    }
}
