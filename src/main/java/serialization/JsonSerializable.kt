/*
 * Contract for types that write themselves as an org.json JSONObject, which toJsonArray collects
 * into an array.
 */
package serialization

import org.json.JSONObject

interface JsonSerializable {
    fun toJson(): JSONObject
}
