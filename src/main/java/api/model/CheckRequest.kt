/*
 * Holds the data for a check call and turns it into a JSON object with fixed keys. Equality,
 * hashing and the string form cover only the key, vid, uid, session props and customVid, so two
 * requests that differ only in internalProps or userAgent compare equal.
 */
package api.model

import serialization.JsonSerializable
import app.util.MetadataUtil
import org.json.JSONException
import org.json.JSONObject

internal class CheckRequest(val apiKey: String, val vid: String?, val uid: String?, val sessionProps: JSONObject?, val customVid: String?) : JsonSerializable {

    var internalProps: LockDataKeyDao = LockDataKeyDao()
    /**
     * Read once when the object is built, so later changes to the agent string do not reach an
     * existing request.
     */
    var userAgent: String = MetadataUtil.instance.getUserAgent()

    @Throws(JSONException::class)
    override fun toJson(): JSONObject {
        val json = JSONObject()

        json.put("key", apiKey)
        // With org.json, putting a null value removes the key, so a null vid, customVid, uid or
        // props leaves that key out of the JSON instead of writing null.
        json.put("vid", vid)
        json.put("customVid", customVid)
        json.put("uid", uid)
        json.put("props", sessionProps)
        json.put("internalProps", internalProps.toJson())
        json.put("userAgent", userAgent)

        return json
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CheckRequest) return false

        if (apiKey != other.apiKey) return false
        if (vid != other.vid) return false
        if (uid != other.uid) return false
        if (sessionProps != other.sessionProps) return false
        if (customVid != other.customVid) return false

        return true
    }

    /**
     * Uses the same five fields as equals, with 0 for each null one, so equal requests get equal
     * hashes.
     */
    override fun hashCode(): Int {
        var result = apiKey.hashCode()
        result = 31 * result + (vid?.hashCode() ?: 0)
        result = 31 * result + (uid?.hashCode() ?: 0)
        result = 31 * result + (sessionProps?.hashCode() ?: 0)
        result = 31 * result + (customVid?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "CheckRequest(apiKey=$apiKey, vid=$vid, uid=$uid, sessionProps=$sessionProps, customVid=$customVid)"
    }
}
