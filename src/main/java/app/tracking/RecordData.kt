/*
 * Holds one recorded session as an order number plus start and close times stored as UTC-formatted
 * strings, and writes it to JSON. The secondary constructor and fromJson turn raw
 * epoch-millisecond values into those strings. Equality and hashing use all three fields.
 */
package app.tracking

import app.util.SdkUtils
import serialization.JsonSerializable
import java.util.Date
import org.json.JSONObject

class RecordData(
    val index: Int,
    val timeStart: String,
    val timeClose: String
): JsonSerializable {

    /**
     * Throws NumberFormatException when recordingOrder is not an integer string; Date reads both
     * longs as epoch milliseconds.
     */
    constructor(
        recordingOrder: String,
        startTime: Long,
        closeTime: Long
    ) : this(
        recordingOrder.toInt(),
        SdkUtils.formatUtcDate(Date(startTime)),
        SdkUtils.formatUtcDate(Date(closeTime))
    )

    override fun toJson(): JSONObject {
        return JSONObject().apply {
            put("index", index)
            put("timeStart", timeStart)
            put("timeClose", timeClose)
        }
    }

    companion object {
        /**
         * The close time is "session_start" plus "session_duration", formatted like a timestamp.
         */
        fun fromJson(recordingOrder: String, json: JSONObject): RecordData {
           // The keys read here differ from the ones toJson writes, so toJson output cannot be
           // read back through fromJson. A missing key makes getLong throw. Example: a start of
           // 1000 and a duration of 500 give a close time of 1500 ms.
           return RecordData(
               recordingOrder,
               json.getLong("session_start"),
               json.getLong("session_start") + json.getLong("session_duration")
           )
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RecordData) return false

        if (index != other.index) return false
        if (timeStart != other.timeStart) return false
        if (timeClose != other.timeClose) return false

        return true
    }

    override fun hashCode(): Int {
        var result = index.hashCode()
        result = 31 * result + timeStart.hashCode()
        result = 31 * result + timeClose.hashCode()
        return result
    }

    override fun toString(): String {
        return "RecordData(index=$index, timeStart=$timeStart, timeClose=$timeClose)"
    }
}
