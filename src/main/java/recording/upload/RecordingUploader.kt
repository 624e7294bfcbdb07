/*
 * Uploads a session's recording as a multipart request (video file, raw events text, serialized
 * record data) and uploads event batches as a list of strings, each to an endpoint taken from a
 * stored check response. Both public uploads follow the same path: the wifi-only gate, then
 * building a bundle of URL, payload and query params from files on disk and stored responses, then
 * `recorderApiHandler.prepare()`, then a `restHandler` call. After a recording upload succeeds, a
 * posted cleanup deletes that recording's folders and may then drop the whole session. Retries
 * report outcomes through `callbacks()`, while first attempts delete files or session data
 * instead. Any exception thrown while building a bundle is caught by the public entry points and
 * turned into their failure handling.
 */
package recording.upload

import api.BaseUploader
import api.RecorderApi
import codec.Codec
import json.JsonConversionHandler
import model.EventBatch
import model.UploadResponse
import part.FilePart
import part.RequestPart
import part.StringPart
import query.QueryParam
import app.services.JsonMapper
import services.SdkServices
import tracker.RecordApi
import tracker.ResponseForwarder
import tracker.Server
import app.tracking.RecordData
import util.AppLog
import app.util.FileStorage
import app.util.NetworkState
import app.util.SdkSettings
import app.util.SessionVidManager
import android.os.Handler
import org.json.JSONException
import org.json.JSONObject
import java.io.File

class RecordingUploader : BaseUploader() {

    /**
     * Holds everything `buildRecordingBundle` gathers for the multipart `uploadParts` call; parts
     * are sent in list order.
     */
    data class RecordingDataBundle(
        val url: String,
        val parts: List<RequestPart>,
        val queries: List<QueryParam>
    )

    /**
     * Carries the event strings from an `EventBatch` plus the query params that `sendEvents`
     * needs.
     */
    data class EventsBatchBundle(
        val url: String,
        val events: List<String>,
        val queries: List<QueryParam>
    )

    /**
     * These subclasses record which input was missing, but the public uploads catch plain
     * `Exception`, so they react to every subclass the same way.
     */
    abstract class UploadException : Exception()
    class EventsReadException : UploadException()
    class DurationParseException : UploadException()
    class MissingDataException : UploadException()

    /**
     * The service lookups are lazy, so they are first resolved at the first upload that uses them
     * rather than at construction.
     */
    private val server: Server by lazy { JsonMapper.server }
    private val recorderApiHandler: RecorderApi by lazy { SdkServices.instance.recorderApiHandler2 }
    private val restHandler: RecordApi by lazy { JsonMapper.providers.recordApi() }
    private val jsonConversionHandler: JsonConversionHandler by lazy { JsonMapper.providers.jsonConversionHandler() }
    private val visitorUtils: SessionVidManager by lazy { SdkServices.instance.visitorUtils2 }

    /**
     * A null result from `readText` becomes `EventsReadException`, which aborts the recording
     * bundle before any stored response is read.
     */
    @Throws(EventsReadException::class)
    private fun readEventsText(sessionName: String, recordingOrder: String): String {
        return FileStorage.readText(FileStorage.eventsStorage.eventsFile(false, sessionName, recordingOrder))
            ?: throw EventsReadException()
    }

    /**
     * Null or empty text throws `DurationParseException`, and surrounding whitespace is trimmed,
     * e.g. " 4200\n" gives 4200. Non-numeric text makes `toLong` throw `NumberFormatException`
     * instead; `uploadRecording` catches that as well.
     */
    @Throws(DurationParseException::class)
    private fun readDuration(sessionName: String, recordingOrder: String): Long {
        val durationText = FileStorage.readText(
            FileStorage.durationFile(
                false,
                sessionName,
                recordingOrder
            )
        )
        if (durationText == null || durationText.isEmpty()) {
            throw DurationParseException()
        }

        return durationText.trim().toLong()
    }

    /**
     * On a first attempt the session is only removed if its folders are already empty (see
     * `removeSession`). A retry reports `onRetryRequested(true)`, while successful cleanup reports
     * `false`.
     */
    private fun onRecordingUploadFailed(isRetry: Boolean, sessionName: String) {
        if (!isRetry) {
            removeSession(sessionName)
        } else {
            callbacks().onRetryRequested(true)
        }
    }

    /**
     * Deletes the video and events folders for this recording order before `removeSession`, so the
     * session's emptiness check can pass once its last recording is gone.
     */
    private fun cleanupRecordingFiles(sessionName: String, isRetry: Boolean, recordingOrder: String) {
        val videoFile = FileStorage.recordingDir(
            true,
            false,
            sessionName,
            recordingOrder
        )
        val eventsFolder =
            FileStorage.eventsStorage.eventsDir(true, false, sessionName, recordingOrder)

        FileStorage.delete(videoFile)
        FileStorage.delete(eventsFolder)

        AppLog.log(
            -1,
            TAG,
            "videoFolderPath=[${videoFile.path}]"
        )

        if (!isRetry) {
            val hadVid = visitorUtils.getSessionVid(sessionName) != null
            removeSession(sessionName)
            // The vid is read before removeSession drops it; onCleanupFinished fires only if
            // the session had a vid.
            if (hadVid) {
                callbacks().onCleanupFinished()
            }
        } else {
            callbacks().onRetryRequested(false)
        }
    }

    /**
     * The sequence is: gate, then bundle build, then prepare, then send. An early return from the
     * gate or a build failure means no request is made.
     */
    fun uploadRecording(sessionName: String, isRetry: Boolean, recordingOrder: String) {
        if (isUploadBlocked(isRetry)) return

        val bundle = try {
            buildRecordingBundle(isRetry, sessionName, recordingOrder)
        } catch (e: Exception) {
            onRecordingUploadFailed(isRetry, sessionName)
            return
        }

        recorderApiHandler.prepare()
        restHandler.uploadParts(bundle.url, bundle.parts, bundle.queries, object : RecordApi.RecordCallback<Void> {
            override fun onResponse(responseCode: Int, responseData: Void?) {
                // The no-argument `Handler` uses the Looper of the thread that runs `onResponse`,
                // so the cleanup runs later on that thread's queue.
                Handler().post { cleanupRecordingFiles(sessionName, isRetry, recordingOrder) }
            }

            override fun onFailure(exception: Exception) {
                // A failed network call leaves every file in place. Only a retry reports
                // `onUploadSkipped`.
                completeUpload(isRetry)
            }
        })
    }

    private fun completeUpload(isRetry: Boolean) {
        if (isRetry) {
            callbacks().onUploadSkipped()
        }
    }

    /**
     * `batchFile` is the single file this batch came from. When it is null, `eventsBatchFiles`
     * names the files to delete after a first-attempt success.
     */
    fun uploadEventsBatch(
        batchFile: File?, eventsBatchFiles: Array<File>?, eventsRequest: EventBatch,
        isRetry: Boolean,
        recordingOrder: String,
        sessionName: String
    ) {
        if (isUploadBlocked(isRetry)) return

        val bundle = try {
            buildEventsBundle(eventsRequest, isRetry, recordingOrder, sessionName)
        } catch (e: Exception) {
            // If the bundle cannot be built, the batch file is dropped and `onUploadFinished`
            // fires, whether or not this is a retry.
            discardFile(batchFile)
            return
        }

        recorderApiHandler.prepare()
        restHandler.sendEvents(bundle.url, bundle.events, bundle.queries, ResponseForwarder( object : ResponseForwarder.ForwarderListener<UploadResponse> {
            override fun onFailure() {
                onEventsUploadFailed(isRetry)
            }

            override fun onSuccess(responseBody: UploadResponse) {
                handleEventsBatchResponse(isRetry, batchFile, eventsBatchFiles)
            }
        }))
    }

    /**
     * Query params are rid, sid, vid, key and group. A null rid, sid or session vid throws
     * `MissingDataException` while the list is being built.
     */
    @Throws(MissingDataException::class)
    private fun buildEventsBundle(
        eventsRequest: EventBatch, isRetry: Boolean,
        recordingOrder: String,
        sessionName: String
    ): EventsBatchBundle {
        val checkResponse = readCheckResponse(isRetry)
        val initResponse = readInitResponse(isRetry, recordingOrder)

        if (checkResponse == null || initResponse == null) {
            throw MissingDataException()
        }

        // The `!!` throws `NullPointerException` when `analyticsSettings` is null; the caller's
        // broad catch turns that into `discardFile`.
        val url = Codec.encodeUrl(checkResponse.analyticsSettings!!.endpoint)
        val events = eventsRequest.events
        val queries = listOf(
            QueryParam("rid", initResponse.rid ?: throw MissingDataException()),
            QueryParam("sid", initResponse.sid ?: throw MissingDataException()),
            QueryParam("vid", visitorUtils.getSessionVid(sessionName) ?: throw MissingDataException()),
            QueryParam("key", SdkSettings.sdkSettingKey),
            QueryParam("group", checkResponse.sdkOptions.group)
        )
        return EventsBatchBundle(url, events, queries)
    }

    private fun onEventsUploadFailed(isRetry: Boolean) {
        AppLog.logFailure(-1, TAG, "Upload events batch rest call failed -> fallback")
        if (isRetry) {
            callbacks().onUploadSkipped()
        }
    }

    /**
     * A retry deletes only `batchFile` and reports `onUploadFinished`. A first attempt deletes
     * `batchFile` if there is one, otherwise the whole `eventsBatchFiles` array, and reports
     * nothing.
     */
    private fun handleEventsBatchResponse(isRetry: Boolean, batchFile: File?, eventsBatchFiles: Array<File>?) {
        if (isRetry) {
            if (batchFile != null) {
                FileStorage.delete(batchFile)
            }
            callbacks().onUploadFinished()
            return
        }

        AppLog.log(-1, TAG, "Upload events batch response batchPath=[$batchFile]")
        if (batchFile != null) {
            FileStorage.delete(batchFile)
        } else {
            FileStorage.eventsStorage.deleteFiles(eventsBatchFiles)
        }
    }

    /**
     * Exceptions from the delete are swallowed so that `onUploadFinished` is always reached.
     */
    private fun discardFile(batchFile: File?) {
        try {
            batchFile?.let { FileStorage.delete(it) }
        } catch (exception: Exception) {
            // nothing to do in case of exception
        }
        callbacks().onUploadFinished()
    }

    /**
     * Deletes the session file and the session's vid only when both the video and recording
     * folders are empty; otherwise it does nothing.
     */
    fun removeSession(sessionId: String) {
        val videoFolder = FileStorage.videoDir(true, false, sessionId)
        // the recording folder is only looked up when the video folder check passes
        if (!FileStorage.isFolderEmpty(videoFolder) ||
            !FileStorage.isFolderEmpty(FileStorage.recordingDir(true, false, sessionId))
        ) return

        val sessionStorageFile = FileStorage.sessionFile(true, false, sessionId)
        FileStorage.delete(sessionStorageFile)
        visitorUtils.removeSession(sessionId)
    }

    @Throws(JSONException::class)
    private fun buildRecordData(recordingOrder: String, eventsText: String): StringPart {
        // The events text must be a JSON object; a `JSONException` propagates to
        // `uploadRecording`'s catch.
        val jsonObject = JSONObject(eventsText)
        val recordData = RecordData.fromJson(recordingOrder, jsonObject)
        return StringPart("record_data", jsonConversionHandler.serialize(recordData))
    }

    private fun buildEventPart(eventsText: String): StringPart {
        return StringPart("event_data", eventsText)
    }

    private fun buildVideoPart(sessionName: String, recordingOrder: String): FilePart {
        val file = FileStorage.videoFile(false, sessionName, recordingOrder)
        return FilePart("video_data", file)
    }

    @Throws(MissingDataException::class, DurationParseException::class, EventsReadException::class, JSONException::class)
    private fun buildRecordingBundle(
        isRetry: Boolean, sessionName: String,
        recordingOrder: String
    ): RecordingDataBundle {
        // Events and duration are read before the stored responses, so missing local files fail
        // the build first.
        val eventsText = readEventsText(sessionName, recordingOrder)
        val duration = readDuration(sessionName, recordingOrder)
        val checkResponse = readCheckResponse(isRetry, sessionName)
        val initResponse = readInitResponse(isRetry, recordingOrder, sessionName)

        if (checkResponse == null || initResponse == null) {
            throw MissingDataException()
        }

        // This uses `encodeUrlPath` on the recording endpoint, whereas events use `encodeUrl` on
        // the analytics endpoint.
        val url = Codec.encodeUrlPath(checkResponse.recordingSettings!!.endpoint)
        // The same events text feeds both `event_data` (sent as is) and `record_data` (parsed and
        // reserialized).
        val parts = listOf<RequestPart>(
            buildVideoPart(sessionName, recordingOrder),
            buildEventPart(eventsText),
            buildRecordData(recordingOrder, eventsText)
        )
        val queries = listOf(
            QueryParam("group", checkResponse.sdkOptions.group),
            QueryParam("rid", initResponse.rid ?: throw MissingDataException()),
            QueryParam("vid", visitorUtils.getSessionVid(sessionName) ?: throw MissingDataException()),
            QueryParam("serverHost", server.host),
            QueryParam("duration", duration)
        )
        return RecordingDataBundle(url, parts, queries)
    }

    private fun isUploadBlocked(isRetry: Boolean): Boolean {
        val sdkOptions = SdkSettings.sdkOptions
        // Returns false (upload allowed) unless wifiOnly is set on non-null options and
        // isWifiMissing() is true.
        if (sdkOptions == null || !sdkOptions.wifiOnly || !NetworkState.isWifiMissing()) {
            return false
        }
        // A blocked first attempt returns here with no callback. Only a retry is told
        // `onUploadSkipped`.
        AppLog.log(
            -1,
            TAG,
            "Cannot upload recording data -> no WIFI && mobile not allowed"
        )
        if (isRetry) {
            callbacks().onUploadSkipped()
        }
        return true
    }

    companion object {
        /**
         * The log tag is the class's simple name.
         */
        private val TAG = RecordingUploader::class.java.simpleName
    }
}
