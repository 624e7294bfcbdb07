/*
 * Holds a nullable list of session-to-vid-hash records, searched linearly by session key.
 * addSession inserts only unseen keys, updateVid spreads a vid to every record sharing the
 * target's vid hash, and the table serializes to and from JSON through SessionToVidHash.
 */
package app.ui

import serialization.JsonDeserializer
import serialization.JsonSerializable
import jsonutil.toJsonArray
import jsonutil.toJsonObjectList
import org.json.JSONObject

data class SessionToVidTable(
    var sessionHashes: MutableList<SessionToVidHash>?,
) : JsonSerializable {
    override fun toJson(): JSONObject {
        return JSONObject().apply {
            put("sessionHashes", sessionHashes?.toJsonArray())
        }
    }

    /**
     * Returns null when the list is null, the key is absent, or that record's vid is unset.
     */
    fun getVidForSession(sessionKey: String): String? {
        return sessionHashes?.find { it.sessionKey == sessionKey }?.vid
    }

    fun addSession(sessionKey: String, vidHash: String) {
        val existing = sessionHashes?.find { it.sessionKey == sessionKey }
        if (existing == null) {
            // The list is created on first insert, so a table built with null still accepts
            // sessions.
            if (sessionHashes == null) sessionHashes = mutableListOf()
            sessionHashes?.add(
                SessionToVidHash(
                    sessionKey = sessionKey,
                    vidHash = vidHash,
                )
            )
        }
    }

    fun removeSession(sessionKey: String) {
        val existing = sessionHashes?.find { it.sessionKey == sessionKey }
        if (existing != null) {
            sessionHashes?.remove(existing)
        }
    }

    // Sets the vid on the session and on every other session sharing its vid hash.
    fun updateVid(vid: String, sessionKey: String) {
        val entry = sessionHashes?.find { it.sessionKey == sessionKey }
        // An unknown session key leaves every record unchanged.
        if (entry != null) {
            val vidHash = entry.vidHash
            entry.vid = vid
            sessionHashes
                ?.filter { it.vidHash == vidHash }
                ?.forEach { it.vid = vid }
        }
    }

    companion object: JsonDeserializer<SessionToVidTable> {
        override fun fromJson(json: JSONObject): SessionToVidTable {
            return SessionToVidTable(
                sessionHashes = json
                    .getJSONArray("sessionHashes")
                    .toJsonObjectList()
                    .map {
                        // Each element goes through SessionToVidHash.fromJson, whose getString
                        // calls throw JSONException when sessionKey or vidHash is missing.
                        SessionToVidHash.fromJson(it)
                    }
                    .toMutableList()
            )
        }
    }
}
