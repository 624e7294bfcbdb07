/*
 * Persists SDK configuration and session state in one private SharedPreferences file, through
 * typed helpers that each open a fresh editor and commit with apply(). Structured objects
 * round-trip as JSON strings through JsonMapper, while scalars use the native preference types,
 * and absent values map to defaults such as false, null via a -1 marker, or "NOT_DEFINED".
 * saveCheckResponse fans one server reply out into several keys, and the sdkOptions setter also
 * stores the server rendering mode that internalRenderingMode falls back to. isStorageValid
 * rechecks the stored JSON records against their rules.
 */
package app.util

import android.content.Context
import android.content.SharedPreferences
import app.services.JsonMapper
import app.validation.ListStringMatcher
import api.model.CheckResponse
import api.model.CheckResponse.AnalyticsSettings
import api.model.CheckResponse.Consent
import api.model.CheckResponse.RecordingSettings
import api.model.CheckResponse.SDKOptions
import api.model.InitResponse
import app.ui.SessionToVidTable
import app.storage.FolderSize
import app.video.VideoSize
import org.json.JSONObject

object SdkSettings {

    /**
     * A getter rather than a stored field, so each access reads ContextExtractor.appContext and
     * looks the file up again; every key below lives in this one private file.
     */
    private val preferences: SharedPreferences
        get() = ContextExtractor.appContext
            .getSharedPreferences("SMART_LOOK_SDK", Context.MODE_PRIVATE)

    fun writeObject(data: Any, key: String) {
        // apply() makes the new value visible to later reads at once and queues the disk write in
        // the background, so no caller waits on I/O.
        preferences.edit().putString(key, JsonMapper.instance.toJson(data)).apply()
    }

    fun readObject(key: String, clazz: Class<*>): Any? {
        // A missing key is read as an empty string and handed to fromJson unchanged; the typed
        // getters cast the Any? result to the class they pass in.
        return JsonMapper.instance.fromJson(preferences.getString(key, ""), clazz)
    }

    private fun writeBoolean(value: Boolean, key: String?) {
        preferences.edit().putBoolean(key, value).apply()
    }

    private fun readBoolean(key: String?): Boolean {
        // Absent booleans read as false, so every flag in this object starts off until it is set.
        return preferences.getBoolean(key, false)
    }

    private fun writeInt(value: Int, key: String?) {
        preferences.edit().putInt(key, value).apply()
    }

    private fun readInt(key: String?, default: Int): Int {
        return preferences.getInt(key, default)
    }

    private fun writeLong(value: Long, key: String?) {
        preferences.edit().putLong(key, value).apply()
    }

    private fun readLongOrNull(key: String?): Long? {
        // -1 doubles as the not-stored marker, so a stored -1 also reads back as null;
        // resetSettleTimestamp and clearSettleTimestamp use this to clear a timestamp without
        // removing its key.
        val long = preferences.getLong(key, -1)
        return if (long == -1L) null else long
    }

    private fun readIntOrNull(key: String?): Int? {
        // Same -1 marker for ints: a stored framerate or bitrate of -1 reads back as null.
        val value = preferences.getInt(key, -1)
        return if (value == -1) null else value
    }

    private fun writeString(value: String?, key: String?) {
        preferences.edit().putString(key, value).apply()
    }

    private fun readStringOrNull(key: String?): String? {
        return preferences.getString(key, null)
    }

    private fun readStringOrDefault(key: String?): String {
        // The non-null default means the !! only ever sees a String, since a missing key returns
        // "NOT_DEFINED".
        return preferences.getString(key, "NOT_DEFINED")!!
    }

    fun clearAll() {
        // Wipes every key in the file at once, after which each getter returns its default or
        // null.
        preferences.edit().clear().apply()
    }

    fun removeKeys(vararg keys: String?) {
        // One editor collects all removals, so they are applied together by a single apply().
        val editor: SharedPreferences.Editor = preferences.edit()
        for (key in keys) {
            editor.remove(key)
        }
        editor.apply()
    }

    /**
     * Verifies that all stored records match their validation rules.
     */
    fun isStorageValid(): Boolean {
        // The && chain stops at the first record that fails, so the remaining keys are not
        // checked.
        return matchesList("FOLDER_SIZE", FolderSize.validationRules()) &&
                matchesList("SDK_VIDEO_SIZE", VideoSize.validationRules()) &&
                matchesList("SDK_INIT_RESPONSE", InitResponse.validationRules()) &&
                matchesList("SDK_ANALYTICS_SETTINGS", AnalyticsSettings.validationRules()) &&
                matchesList("SDK_RECORDING_SETTINGS", RecordingSettings.validationRules()) &&
                matchesList("SDK_OPTIONS", SDKOptions.validationRules()) &&
                matchesList("SDK_CONSENT", Consent.validationRules())
    }

    /**
     * Checks the JSON stored under [prefKey] against [rules].
     */
    private fun matchesList(prefKey: String?, rules: List<String>): Boolean {
        // A missing key reaches the matcher as an empty string, not null; whether that passes is
        // decided by ListStringMatcher.
        val jsonObjectStr: String? = preferences.getString(prefKey, "")
        return ListStringMatcher.matches(jsonObjectStr, rules)
    }

    fun saveCheckResponse(checkResponse: CheckResponse) {
        // The enabled flag always follows ok and consent is always overwritten, while visitorUrl,
        // analytics, recording settings and options keep their earlier stored values when the
        // reply carries null.
        writeBoolean(checkResponse.ok, "SDK_SETTING_ENABLED")
        if (checkResponse.visitorUrl != null) {
            writeString(checkResponse.visitorUrl, "SDK_DASHBOARD_VISITOR_URL")
        }
        setAnalyticsSettings(checkResponse.analytics)
        recordingSettings = checkResponse.recording
        sdkOptions = checkResponse.options
        setConsent(checkResponse.consent)
    }

    /**
     * Reads 2 until a frame rate has been written.
     */
    @JvmStatic
    var frameRate: Int
        get() = readInt("SDK_FRAME_RATE", 2)
        set(value) = writeInt(value, "SDK_FRAME_RATE")

    fun setVideoSize(videoSize: VideoSize) {
        writeObject(videoSize, "SDK_VIDEO_SIZE")
    }

    val videoSize: VideoSize?
        @JvmStatic get() = readObject(
            "SDK_VIDEO_SIZE",
            VideoSize::class.java
        ) as VideoSize?

    @JvmStatic
    fun setInitResponse(recordingSettings: InitResponse) {
        writeObject(recordingSettings, "SDK_INIT_RESPONSE")
    }

    val initResponse: InitResponse?
        @JvmStatic get() = readObject(
            "SDK_INIT_RESPONSE",
            InitResponse::class.java
        ) as InitResponse?

    fun setAnalyticsSettings(analyticsSettings: AnalyticsSettings?) {
        // A null argument is ignored, so the previously stored analytics settings stay in place.
        if (analyticsSettings != null) {
            writeObject(analyticsSettings, "SDK_ANALYTICS_SETTINGS")
        }
    }

    /**
     * Only saveCheckResponse assigns this, since the setter is private; a null assignment writes
     * nothing, so the getter keeps returning the last non-null value.
     */
    var recordingSettings: RecordingSettings?
        private set(value) {
            if (value != null) {
                writeObject(value, "SDK_RECORDING_SETTINGS")
            }
        }
        get() = readObject(
            "SDK_RECORDING_SETTINGS",
            RecordingSettings::class.java
        ) as RecordingSettings?

    var sdkOptions: SDKOptions?
        set(value) {
            if (value != null) {
                writeObject(value, "SDK_OPTIONS")
                // Copies the server rendering mode into its own key; if mobileRenderingMode is
                // null the key is removed, and internalRenderingMode then falls back to "native"
                // unless a local override exists.
                setServerInternalRenderingMode(value.mobileRenderingMode)
            }
        }
        get() = readObject("SDK_OPTIONS", SDKOptions::class.java) as SDKOptions?

    fun setConsent(consent: Consent) {
        writeObject(consent, "SDK_CONSENT")
    }

    val consent: Consent?
        get() = readObject("SDK_CONSENT", Consent::class.java) as Consent?

    fun setLatestVidHash(vidHash: String) {
        writeString(vidHash, "SDK_SETTING_LATEST_VID_HASH")
    }

    val latestVidHash: String?
        get() = readStringOrNull("SDK_SETTING_LATEST_VID_HASH")

    fun setSdkSettingKey(key: String) {
        writeString(key, "SDK_SETTING_KEY")
    }

    /**
     * Reads "NOT_DEFINED" until setSdkSettingKey has stored a key.
     */
    val sdkSettingKey: String
        get() = readStringOrDefault("SDK_SETTING_KEY")

    var isExperimental: Boolean
        @JvmStatic get() = readBoolean("SDK_EXPERIMENTAL")
        set(value) = writeBoolean(value, "SDK_EXPERIMENTAL")

    val isIdentifyAlreadyDone: Boolean
        get() = readBoolean("IDENTIFY_ALREADY_DONE")

    val dashboardVisitorUrl: String?
        @JvmStatic get() = readStringOrNull("SDK_DASHBOARD_VISITOR_URL")

    @JvmStatic
    fun clearInitResponse() {
        removeKeys("SDK_INIT_RESPONSE")
    }

    fun setSdkFramework(sdkFramework: String?) {
        writeString(sdkFramework, "SDK_FRAMEWORK")
    }

    val sdkFramework: String?
        get() = readStringOrNull("SDK_FRAMEWORK")

    fun setSdkFrameworkVersion(sdkFrameworkVersion: String?) {
        writeString(sdkFrameworkVersion, "SDK_FRAMEWORK_VERSION")
    }

    val sdkFrameworkVersion: String?
        get() = readStringOrNull("SDK_FRAMEWORK_VERSION")

    fun setSdkFrameworkPluginVersion(sdkFrameworkPluginVersion: String?) {
        writeString(sdkFrameworkPluginVersion, "SDK_FRAMEWORK_PLUGIN_VERSION")
    }

    val sdkFrameworkPluginVersion: String?
        get() = readStringOrNull("SDK_FRAMEWORK_PLUGIN_VERSION")

    fun setInternalRenderingMode(internalRenderingMode: String?) {
        // Null removes the local override key, which lets internalRenderingMode fall back to the
        // server value.
        writeString(internalRenderingMode, "INTERNAL_RENDERING_MODE")
    }

    val internalRenderingMode: String
        @JvmStatic get() {
            // A local override wins over the server value, which wins over "native": for example,
            // no override and a server value of "blueprint" gives "blueprint".
            var renderingMode: String? = readStringOrNull("INTERNAL_RENDERING_MODE")
            if (renderingMode == null) {
                renderingMode = readStringOrNull("SERVER_INTERNAL_RENDERING_MODE")
            }
            return renderingMode ?: "native"
        }

    fun setServerInternalRenderingMode(mode: String?) {
        writeString(mode, "SERVER_INTERNAL_RENDERING_MODE")
    }

    fun setGlSurfaceCapture(enabled: Boolean) {
        writeBoolean(enabled, "GL_SURFACE_CAPTURE")
    }

    val isGlSurfaceCapture: Boolean
        @JvmStatic get() = readBoolean("GL_SURFACE_CAPTURE")

    fun setEventTrackingMode(eventTrackingMode: String) {
        writeString(eventTrackingMode, "EVENT_TRACKING_MODE")
    }

    /**
     * Returns the event tracking mode, "full_tracking" when none is stored.
     */
    val eventTrackingMode: String
        @JvmStatic get() {
            val eventTrackingMode: String = readStringOrNull("EVENT_TRACKING_MODE")
                ?: return "full_tracking"
            return eventTrackingMode
        }

    val folderSize: FolderSize?
        get() = readObject("FOLDER_SIZE", FolderSize::class.java) as FolderSize?

    fun setFolderSize(folderSize: FolderSize) {
        writeObject(folderSize, "FOLDER_SIZE")
    }

    fun setCrashlyticsEnabled(enabled: Boolean) {
        writeBoolean(enabled, "CRASHLYTICS_ENABLED")
    }

    val isCrashlyticsEnabled: Boolean
        get() = readBoolean("CRASHLYTICS_ENABLED")

    val sessionVidTable: SessionToVidTable?
        get() = readObject(
            "SDK_SETTING_VID_HASH_TABLE",
            SessionToVidTable::class.java
        ) as SessionToVidTable?

    fun saveSessionVidTable(sessionToVidTable: SessionToVidTable) {
        writeObject(sessionToVidTable, "SDK_SETTING_VID_HASH_TABLE")
    }

    fun setIdentifyAlreadyDone(value: Boolean) {
        writeBoolean(value, "IDENTIFY_ALREADY_DONE")
    }

    /**
     * Reads the same key as lastApplicationSettleTimestamp, so both always return the same value.
     */
    val settleTimestamp: Long?
        get() = readLongOrNull("LAST_APPLICATION_SETTLE_TIMESTAMP")

    fun setSettleTimestamp(value: Long) {
        writeLong(value, "LAST_APPLICATION_SETTLE_TIMESTAMP")
    }

    fun resetSettleTimestamp() {
        // Stores -1 instead of removing the key, and readLongOrNull turns that into null;
        // clearSettleTimestamp does the same write.
        writeLong(-1L, "LAST_APPLICATION_SETTLE_TIMESTAMP")
    }

    val applicationStartTimestamp: Long?
        get() = readLongOrNull("APPLICATION_START_TIMESTAMP")

    fun setApplicationStartTimestamp(startTimestamp: Long) {
        writeLong(startTimestamp, "APPLICATION_START_TIMESTAMP")
    }

    val lastApplicationSettleTimestamp: Long?
        get() = readLongOrNull("LAST_APPLICATION_SETTLE_TIMESTAMP")

    fun clearSettleTimestamp() {
        writeLong(-1L, "LAST_APPLICATION_SETTLE_TIMESTAMP")
    }

    fun setApplicationDurationInBackground(duration: Long) {
        writeLong(duration, "APPLICATION_DURATION_IN_BACKGROUND")
    }

    fun setSessionUserIdentifier(identifier: String) {
        writeString(identifier, "SESSION_USER_IDENTIFIER")
    }

    val sessionUserIdentifier: String?
        get() = readStringOrNull("SESSION_USER_IDENTIFIER")

    fun needsConsistencyCheck(): Boolean {
        val lastKnownVersion: String? = readStringOrNull("LAST_KNOWN_SDK_VERSION")
        // True when LAST_KNOWN_SDK_VERSION differs from FilesNsfwDao.sdkVersion() or when
        // CONSISTENCY_CHECKED is not yet set, so either a version change or a missing mark calls
        // for a check.
        return FilesNsfwDao.sdkVersion() != lastKnownVersion || !isConsistencyChecked
    }

    fun setLastKnownSdkVersion(version: String) {
        writeString(version, "LAST_KNOWN_SDK_VERSION")
    }

    val lastKnownSdkVersion: String?
        get() = readStringOrNull("LAST_KNOWN_SDK_VERSION")

    fun markConsistencyChecked() {
        writeBoolean(true, "CONSISTENCY_CHECKED")
    }

    val isConsistencyChecked: Boolean
        get() = readBoolean("CONSISTENCY_CHECKED")

    fun setReferrerUpdateForced(referrerUpdateForce: Boolean) {
        writeBoolean(referrerUpdateForce, "REFERRER_UPDATE_FORCE")
    }

    val isReferrerUpdateForced: Boolean
        get() = readBoolean("REFERRER_UPDATE_FORCE")

    fun setReferrerSource(key: String) {
        writeString(key, "REFERRER_SOURCE")
    }

    val referrerSource: String?
        get() = readStringOrNull("REFERRER_SOURCE")

    fun setReferrerValue(key: String) {
        writeString(key, "REFERRER_VALUE")
    }

    val referrerValue: String?
        get() = readStringOrNull("REFERRER_VALUE")

    @JvmStatic
    fun setReferrer(referrer: String, source: String) {
        // The forced flag, value and source each go out in a separate apply(), so they are three
        // edits rather than one atomic write.
        setReferrerUpdateForced(true)
        setReferrerValue(referrer)
        setReferrerSource(source)
    }

    /**
     * Null until setLastCheckFramerate runs, through the -1 marker in readIntOrNull.
     */
    val lastCheckFramerate: Int?
        @JvmStatic get() = readIntOrNull("LAST_CHECK_FRAMERATE")

    @JvmStatic
    fun setLastCheckFramerate(framerate: Int) {
        writeInt(framerate, "LAST_CHECK_FRAMERATE")
    }

    /**
     * Same null-until-written rule as lastCheckFramerate.
     */
    val lastCheckBitrate: Int?
        @JvmStatic get() = readIntOrNull("LAST_CHECK_BITRATE")

    @JvmStatic
    fun setLastCheckBitrate(bitrate: Int) {
        writeInt(bitrate, "LAST_CHECK_BITRATE")
    }

    fun setGlobalProps(globalProperties: String) {
        writeString(globalProperties, "ANALYTICS_GLOBAL_PROPS")
    }

    val globalProps: String?
        get() = readStringOrNull("ANALYTICS_GLOBAL_PROPS")

    fun setGlobalImmutableProps(globalImmutableProperties: String) {
        writeString(globalImmutableProperties, "ANALYTICS_GLOBAL_IMMUTABLE_PROPS")
    }

    val globalImmutableProps: String?
        get() = readStringOrNull("ANALYTICS_GLOBAL_IMMUTABLE_PROPS")

    fun clearGlobalProps() {
        // Removes both global property keys in one edit.
        removeKeys("ANALYTICS_GLOBAL_PROPS", "ANALYTICS_GLOBAL_IMMUTABLE_PROPS")
    }

    fun saveSessionUserProps(props: JSONObject?) {
        // A null props object stores null, which SharedPreferences treats as removing the key, so
        // sessionUserProps then returns null.
        writeString(props?.toString(), "SESSION_USER_PROPS")
    }

    val sessionUserProps: JSONObject?
        get() {
            // A missing key returns null early, and stored text that JSONObject cannot parse is
            // caught and also returns null instead of throwing.
            return try {
                val `val`: String = readStringOrNull("SESSION_USER_PROPS") ?: return null
                JSONObject(`val`)
            } catch (e: Exception) {
                null
            }
        }

    fun saveSessionUserImmutableProps(props: JSONObject?) {
        writeString(props?.toString(), "SESSION_USER_IMMUTABLE_PROPS")
    }

    val sessionUserImmutableProps: JSONObject?
        get() {
            // Same missing-or-unparseable-to-null handling as sessionUserProps.
            return try {
                val `val`: String = readStringOrNull("SESSION_USER_IMMUTABLE_PROPS") ?: return null
                JSONObject(`val`)
            } catch (e: Exception) {
                null
            }
        }
}
