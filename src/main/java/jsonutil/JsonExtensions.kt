/*
 * Converts between lists of JsonSerializable and org.json arrays, keeping element order both ways.
 */
package jsonutil

import org.json.JSONArray
import org.json.JSONObject
import serialization.JsonSerializable

fun List<JsonSerializable>.toJsonArray(): JSONArray = JSONArray().also { array -> forEach { array.put(it.toJson()) } }

fun JSONArray.toJsonObjectList(): List<JSONObject> = (0 until length()).map { getJSONObject(it) }
