/*
 * Parses and re-serializes the server's check reply: an optional visitor id and URL, optional
 * recording and analytics settings, and required SDK options and consent flags. The outer fromJson
 * pulls out each nested object and hands it to that type's own companion fromJson. It then sets
 * the inherited ok flag, which is not a constructor parameter. Each nested type writes itself back
 * with its own toJson, so the outer toJson only nests their output. A missing key read with a get…
 * call throws JSONException, while the opt… reads fall back to null, false or true as each call
 * states.
 */
package api.model

import serialization.JsonDeserializer
import serialization.JsonSerializable
import serialization.SchemaField
import org.json.JSONObject

data class CheckResponse(
    val vid: String?,
    val visitorUrl: String?,
    val recording: RecordingSettings?,
    val analytics: AnalyticsSettings?,
    val options: SDKOptions,
    val consent: Consent
) : BaseResponse(), JsonSerializable {
    override fun toJson() = JSONObject().apply {
        put("ok", ok)
        // org.json's put with a null value removes the key, so a null vid, recording or analytics
        // leaves that key out of the output entirely.
        put("vid", vid)
        putOpt("visitorUrl", visitorUrl)
        put("recording", this@CheckResponse.recording?.toJson())
        put("analytics", this@CheckResponse.analytics?.toJson())
        put("options", this@CheckResponse.options.toJson())
        put("consent", this@CheckResponse.consent.toJson())
    }

    /**
     * Both flags read false when the settings object is absent, not only when its ok is false.
     */
    val isAnalyticsOk get() = analytics?.isOk == true
    val isRecordingOk get() = recording?.isOk == true

    data class RecordingSettings(
        private val ok: Boolean,
        val writerHost: String,
        val sensitive: Boolean?,
    ) : JsonSerializable {
        override fun toJson() = JSONObject().apply {
            put("ok", ok)
            put("writerHost", writerHost)
            // fromJson never yields a null sensitive, because optBoolean with no fallback returns
            // false for a missing key; the elvis covers instances built directly with null.
            put("sensitive", sensitive ?: false)
        }

        companion object : JsonDeserializer<RecordingSettings> {
            /**
             * Each key is paired with a flag that is true only for sensitive, the one key fromJson
             * reads with optBoolean rather than a throwing getter.
             */
            val fields = listOf(
                SchemaField("ok", false),
                SchemaField("writerHost", false),
                SchemaField("sensitive", true)
            )

            override fun fromJson(json: JSONObject) = RecordingSettings(
                ok = json.getBoolean("ok"),
                writerHost = json.getString("writerHost"),
                sensitive = json.optBoolean("sensitive")
            )
        }

        val isOk get() = ok
    }

    data class AnalyticsSettings(
        private val ok: Boolean,
        val writerHost: String,
    ) : JsonSerializable {
        override fun toJson() = JSONObject().apply {
            put("ok", ok)
            put("writerHost", writerHost)
        }

        companion object : JsonDeserializer<AnalyticsSettings> {
            val fields = listOf(
                SchemaField("ok", false),
                SchemaField("writerHost", false)
            )

            override fun fromJson(json: JSONObject) = AnalyticsSettings(
                ok = json.getBoolean("ok"),
                writerHost = json.getString("writerHost")
            )
        }

        val isOk get() = ok
    }

    data class SDKOptions(
        val storeGroup: String,
        val mobileFramerate: Int,
        val mobileBitrate: Int,
        val mobileTargetHeight: Int,
        val maxRecordDuration: Int,
        private val mobileData: Boolean,
        private val recordNetwork: Boolean,
        private val canSwitchRenderingMode: Boolean,
        val mobileRenderingMode: String?,
    ) : JsonSerializable {
        override fun toJson() = JSONObject().apply {
            put("storeGroup", storeGroup)
            put("mobileFramerate", mobileFramerate)
            put("mobileBitrate", mobileBitrate)
            put("mobileTargetHeight", mobileTargetHeight)
            put("maxRecordDuration", maxRecordDuration)
            put("mobileData", mobileData)
            put("recordNetwork", recordNetwork)
            put("canSwitchRenderingMode", canSwitchRenderingMode)
            put("mobileRenderingMode", mobileRenderingMode)
        }

        companion object : JsonDeserializer<SDKOptions> {
            val fields = listOf(
                SchemaField("storeGroup", false),
                SchemaField("mobileFramerate", false),
                SchemaField("mobileBitrate", false),
                SchemaField("mobileTargetHeight", false),
                SchemaField("maxRecordDuration", false),
                SchemaField("mobileData", false),
                SchemaField("recordNetwork", false),
                SchemaField("canSwitchRenderingMode", true),
                SchemaField("mobileRenderingMode", true),
            )

            private fun readMobileRenderingMode(json: JSONObject): String? {
                // A literal "null" string counts as no value.
                val rawValue = json.optString("mobileRenderingMode", null)
                // With the null fallback, a missing key also yields null, so both cases reach the
                // constructor as no mode.
                return if (rawValue == "null") null else rawValue
            }

            /**
             * storeGroup, the four Int fields and mobileData are required; a missing recordNetwork
             * defaults to false and a missing canSwitchRenderingMode defaults to true.
             */
            override fun fromJson(json: JSONObject) = SDKOptions(
                storeGroup = json.getString("storeGroup"),
                mobileFramerate = json.getInt("mobileFramerate"),
                mobileBitrate = json.getInt("mobileBitrate"),
                mobileTargetHeight = json.getInt("mobileTargetHeight"),
                maxRecordDuration = json.getInt("maxRecordDuration"),
                mobileData = json.getBoolean("mobileData"),
                recordNetwork = json.optBoolean("recordNetwork", false),
                canSwitchRenderingMode = json.optBoolean("canSwitchRenderingMode", true),
                mobileRenderingMode = readMobileRenderingMode(json)
            )
        }

        /**
         * The private flags are exposed only through these is-prefixed getters, while toJson still
         * writes them under their plain names.
         */
        val isMobileData get() = mobileData
        val isRecordNetwork get() = recordNetwork
        val isCanSwitchRenderingMode get() = canSwitchRenderingMode
    }

    data class Consent(
        val ip: Boolean,
        private val api: Boolean,
        val forms: Boolean
    ) : JsonSerializable {
        /**
         * api is private but is still written out, so a round trip through toJson and fromJson
         * keeps its value.
         */
        override fun toJson() = JSONObject().apply {
            put("ip", ip)
            put("api", api)
            put("forms", forms)
        }

        companion object : JsonDeserializer<Consent> {
            val fields = listOf(
                SchemaField("ip", true),
                SchemaField("api", true),
                SchemaField("forms", true)
            )

            /**
             * Every flag falls back to false, so an empty consent object yields all three flags
             * false.
             */
            override fun fromJson(json: JSONObject) = Consent(
                ip = json.optBoolean("ip", false),
                api = json.optBoolean("api", false),
                forms = json.optBoolean("forms", false)
            )
        }

        val isApi get() = api
    }

    companion object : JsonDeserializer<CheckResponse> {
        override fun fromJson(json: JSONObject): CheckResponse {
            // optJSONObject gives null when the key is missing or does not hold an object, and the
            // let calls below then leave that settings field null.
            val rawRecording = json.optJSONObject("recording")
            val rawAnalytics = json.optJSONObject("analytics")
            // options and consent are mandatory: getJSONObject throws JSONException if either is
            // missing, and no partial response is built.
            val rawOptions = json.getJSONObject("options")
            val rawConsent = json.getJSONObject("consent")
            // ok lives on BaseResponse outside the constructor, so it is assigned in also after
            // construction; a missing ok reads as false.
            return CheckResponse(
                json.optString("vid", null),
                json.optString("visitorUrl", null),
                rawRecording?.let { RecordingSettings.fromJson(it) },
                rawAnalytics?.let { AnalyticsSettings.fromJson(it) },
                SDKOptions.fromJson(rawOptions),
                Consent.fromJson(rawConsent)
            ).also { it.ok = json.optBoolean("ok", false) }
        }
    }
}
