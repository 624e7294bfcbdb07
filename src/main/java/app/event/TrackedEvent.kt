/*
 * The base event that the event subclasses build on and that round-trips through JSON. The
 * name/props constructor stamps a random id, an empty elements list, the creation time, a
 * session-relative time and a background flag taken from the current session; subclasses then
 * overwrite fields in their init blocks. toJson writes every field, and the EventParser companion
 * reads them back through the all-fields constructor, so the key names in both must stay in step.
 * The no-arg constructor leaves elements unassigned, so such an instance needs elements set before
 * toJson is called.
 */
package app.event

import core.Services
import json.toObjects
import json.toStrings
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import serialization.JsonDeserializer
import serialization.JsonSerializable
import app.util.IdGenerator
import app.util.JsonUtils

open class TrackedEvent : JsonSerializable{
    var name: String = ""
    var id: String = ""
    var pageUrl: String? = null
    /**
     * Only the two parameterized constructors assign this; reading it on a no-arg instance throws
     * UninitializedPropertyAccessException.
     */
    lateinit var elements: MutableList<String>
    var value: String? = null
    var time: Long = 0 // relative timestamp of an event
    var createdAt: Long = 0
    /**
     * -1 means no duration was measured; subclasses that time something overwrite it.
     */
    var duration: Long = -1
    var props: JSONObject? = null
    var internalProps: JSONObject? = null
    var type: String = "custom"
        /*set by default to custom type*/
    var sourceType: String = "mobile"

    constructor()

    constructor(name: String, props: JSONObject?){
        this.name = name
        this.id = IdGenerator.randomToken()
        this.elements = ArrayList<String>()
        this.props = props
        createdAt = System.currentTimeMillis()
        val sessionStartTime = Services.getInstance().getSessionStartTime()
        // With no recorded session start (0) time stays 0; otherwise, for example, a start of 1000
        // and a current time of 4500 give 3500 ms.
        time = if (sessionStartTime == 0L) sessionStartTime else System.currentTimeMillis() - sessionStartTime
        // A missing session counts as foreground, so isBackground is false.
        this.internalProps = JSONObject().put("isBackground", Services.getInstance().getSession("")?.isBackgroundSession ?: false)
    }

    /**
     * Only the exact string "custom" matches, so error-type subclasses return false.
     */
    fun isCustom(): Boolean{
        return this.type == "custom"
    }

    @Throws(JSONException::class)
    override fun toJson(): JSONObject {
        // In org.json, put with a null value removes the key, so a null pageUrl, value, props or
        // internalProps is left out of the output; fromJson copes by reading those with opt
        // methods.
        return JSONObject().apply {
            put("name", name)
            put("id", id)
            put("pageUrl", pageUrl)
            put("elements", JsonUtils.toJsonArray(elements))
            put("value", value)
            put("time", time)
            put("createdAt", createdAt)
            put("duration", duration)
            put("props", props)
            put("internalProps", internalProps)
            put("type", type)
            put("sourceType", sourceType)
        }
    }

    override fun toString(): String {
        return StringBuilder("Event{createdAt=")
            .append(createdAt)
            .append(", time=")
            .append(time)
            .append(", name='")
            .append(name)
            .append('\'')
            .append(", properties=")
            .append(props)
            .append(", internalProps=")
            .append(internalProps)
            .append(", type='")
            .append(type)
            .append('\'')
            .append(", duration=")
            .append(duration)
            .append("}")
            .toString()
    }

    /**
     * All-fields constructor used by fromJson; toMutableList gives the event its own list, so
     * later edits do not reach the caller's list.
     */
    constructor(
        name: String,
        id: String,
        screenName: String,
        elementsToCopy: List<String>,
        value: String?,
        time: Long,
        createdAt: Long,
        duration:Long,
        props: JSONObject?,
        internalProps: JSONObject?,
        type: String,
        sourceType: String
    ){
        this.name = name
        this.id = id
        this.pageUrl = screenName
        this.elements = elementsToCopy.toMutableList()
        this.value = value
        this.time = time
        this.createdAt = createdAt
        this.duration = duration
        this.props = props
        this.internalProps = internalProps
        this.type = type
        this.sourceType = sourceType


    }



    companion object EventParser : JsonDeserializer<TrackedEvent>{
        override fun fromJson(json: JSONObject): TrackedEvent {
            val name = json.getString("name")
            val id = json.getString("id")
            // optString yields an empty string rather than null when the key is absent, so a null
            // pageUrl or value comes back as "" after a round trip.
            val pageUrl = json.optString("pageUrl")
            // The get reads throw JSONException when name, id, elements, time, createdAt,
            // duration, type or sourceType is missing.
            val jsonArray = json.getJSONArray("elements")
            val elements = toStrings(jsonArray)
            val value = json.optString("value")
            val time = json.getLong("time")
            val createdAt = json.getLong("createdAt")
            val duration = json.getLong("duration")
            val props = json.optJSONObject("props")
            val internalProps = json.optJSONObject("internalProps")
            val type = json.getString("type")
            val sourceType = json.getString("sourceType")

            return TrackedEvent(
                name,
                id,
                pageUrl,
                elements,
                value,
                time,
                createdAt,
                duration,
                props,
                internalProps,
                type,
                sourceType
            )
        }

        /**
         * Each entry goes through fromJson, and one malformed entry makes the whole call throw.
         */
        fun parseList(json: JSONArray): List<TrackedEvent> {
            val jsonEvents = toObjects(json)
            return jsonEvents.map { jsonEvent -> fromJson(jsonEvent) }
        }
    }
}
