/*
 * Contract for building a T from an org.json JSONObject, the counterpart to JsonSerializable.
 */
package serialization

import org.json.JSONObject

interface JsonDeserializer<T> {
    fun fromJson(json: JSONObject): T
}
