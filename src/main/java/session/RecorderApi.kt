/*
 * Runs the REST calls for a recording session. initSession sends a check request, and its response
 * either stores the session, goes to the failure path, or saves settings, sends identify and calls
 * startSession, which sends an init lookup carrying the last sid. Every result goes to
 * sessionHandler or to cacheHandler, depending on useCache. On a non-cache failure with a live,
 * unstopped session, a retry is posted after four seconds, while a cache failure calls
 * onRequestFailed. endSession sends an update only while a referrer update is forced, and the
 * callbacks set flags in SdkSettings.
 */
package session

import android.os.Handler
import api.model.CheckRequest
import api.model.CheckResponse
import api.model.IdentifyRequest
import api.model.InitRequest
import api.model.InitResponse
import api.model.UpdateRequest
import app.services.JsonMapper
import app.services.ServiceLocator
import app.session.Session
import app.util.AppLog
import app.util.JsonUtils
import app.util.RenderingModeGuard
import app.util.SdkSettings
import app.util.SessionVidManager
import net.jalvovia.QueryParam
import screen.ScreenMetrics
import tracker.RecordApi
import tracker.ResponseForwarder
import java.util.concurrent.TimeUnit

internal class RecorderApi
: BaseUploader() {

    // The session and stopped checks run again when the runnable fires, so a session stopped
    // during the delay is not restarted.
    private fun createZeroFallback(): Runnable {
        return Runnable {
            if (sessionHandler.currentSession != null && !sessionHandler.isStopped()) {
                sessionHandler.retryStart("0")
            }
        }
    }

    private fun createSidFallback(recordOrder: String): Runnable {
        return Runnable {
            if (sessionHandler.currentSession != null && !sessionHandler.isStopped()) {
                sessionHandler.retryStart(recordOrder)
            }
        }
    }

    private fun enqueueFallback(fallback: Runnable) {
        // The no-argument Handler binds to the calling thread's Looper, so this must run on a
        // thread that has one.
        Handler().postDelayed(fallback, fallbackDelayMillis)
    }

    // There are three cases: no vid with recording not ok only stores the response; no vid with
    // recording ok is treated as a failure; any vid counts as success, whatever isRecordingOk
    // says.
    private fun initHandleCheckResponse(useCache: Boolean, responseBody: CheckResponse, sessionName: String) {
        if (responseBody.vid == null && !responseBody.isRecordingOk) {
            storeSession(responseBody, useCache)
        } else if (responseBody.vid == null) {
            handleRestFailure(useCache)
        } else {
            handleSuccess(useCache, responseBody, sessionName)
        }
    }

    // Returns null, so nothing is sent, when the last URL or the response vid is null or empty.
    private fun buildSessionRequest(session: Session): UpdateRequest? {
        val url = session.getLastUrl()
        val vid = session.checkResponse?.vid

        if (
                url == null
                || url.isEmpty()
                || vid == null
                || vid.isEmpty()
        ) return null

        return UpdateRequest(vid, url, SdkSettings.referrerValue, SdkSettings.referrerSource)

    }

    // Saves the response and notifies one handler but starts nothing.
    private fun storeSession(checkResponse: CheckResponse, useCache: Boolean) {
        SdkSettings.saveCheckResponse(checkResponse)
        if (!useCache) sessionHandler.onCheckResponse(checkResponse)
        else cacheHandler.onCheckResponse(checkResponse)
    }

    private fun handleRestFailure(useCache: Boolean) {
        AppLog.log(-1, logTag, "Check rest call failed and trying to fallback!")
        if (useCache) cacheHandler.onRequestFailed()
        else if (sessionHandler.currentSession != null && !sessionHandler.isStopped()) enqueueFallback(createZeroFallback())
    }

    // Order of steps: persist the response, bind the vid to sessionName, apply options, send
    // identify, notify the handler, then send init with record order "0".
    private fun handleSuccess(useCache: Boolean, checkResponse: CheckResponse, sessionName: String) {
        SdkSettings.saveCheckResponse(checkResponse)

        val vid = checkResponse.vid

        if (vid != null) visitorUtils.addSession(vid, sessionName)

        ScreenMetrics.applyOptions(checkResponse.options)
        RenderingModeGuard.enforceRenderingMode(checkResponse.options.isCanSwitchRenderingMode)

        sendUpdate()

        if (!useCache) sessionHandler.onCheckResponse(checkResponse)
        else cacheHandler.onCheckResponse(checkResponse)

        startSession(useCache, sessionName)
    }

    // Unlike a transport failure, missing rid or sid retries with the caller's recordOrder, not
    // "0".
    private fun handleInitFailure(useCache: Boolean, recordOrder: String) {
        AppLog.log(-1, logTag, "Init rest call failed and trying to fallback!")
        if (useCache) cacheHandler.onRequestFailed()
        else if (sessionHandler.currentSession != null && !sessionHandler.isStopped())
            enqueueFallback(createSidFallback(recordOrder))
    }

    fun sendSession(useCache: Boolean, sessionName: String, recordOrder: String) {
        // When there is no check response or no vid for this name, the method returns and nothing
        // is sent, and no retry is queued.
        val lookup = buildLookupRequest(useCache, sessionName) ?: return

        restHandler.initRecord(lookup.first, lookup.second, ResponseForwarder(object : ResponseForwarder.ForwarderListener {
            override fun onSuccess(responseBody: Any) = handleInitResponse(responseBody as InitResponse)

            // A transport failure on init goes to handleRestFailure and retries with "0".
            override fun onFailure() = handleRestFailure(useCache)

            private fun handleInitResponse(responseBody: InitResponse) {
                if (responseBody.rid == null || responseBody.sid == null) {
                    handleInitFailure(useCache, recordOrder)
                    return
                }

                // Compares against the sid that was actually sent, which is "" when none was
                // known.
                val param = lookup.second.firstOrNull { it.name == "sid" }
                handleSidResponse(useCache, recordOrder, responseBody, param?.value)
            }

        }))
    }

    private fun buildLookupRequest(useCache: Boolean, sessionName: String): Pair<InitRequest, List<QueryParam>>? {
        val checkResponse = getSession(useCache) ?: return null

        // The elvis binds inside the else branch: the cache path uses cacheHandler.sid alone,
        // while the live path falls back from sessionHandler.sid to the stored init response sid.
        val lastSid = if (useCache) cacheHandler.sid else sessionHandler.sid ?: SdkSettings.initResponse?.sid
        val apiKey = SdkSettings.sdkSettingKey
        val visitorId = visitorUtils.getSessionVid(sessionName) ?: return null

        val initRequest = InitRequest(apiKey, visitorId, checkResponse.recording?.writerHost)

        val queryParams = mutableListOf<QueryParam>()
        queryParams.add(QueryParam("lookup", "find"))
        queryParams.add(QueryParam("sid", lastSid ?: ""))

        return Pair(initRequest, queryParams)
    }

    private fun handleSidResponse(useCache: Boolean, recordOrder: String, responseBody: InitResponse, lastSid: String?) {
        val logTag = logTag
        // A different sid is only logged, and the response is still accepted.
        if (lastSid != responseBody.sid) {
            AppLog.log(1, logTag, "Server returned different SID: lastSid=[" + lastSid + "] newSid=[" + responseBody.sid + "]")
        }

        // Only the live path persists the init response in SdkSettings.
        if (!useCache) {
            SdkSettings.setInitResponse(responseBody)
            sessionHandler.onInitResponse(responseBody, recordOrder)
        } else {
            cacheHandler.onInitResponse(responseBody, recordOrder)
        }
    }

    fun sendUpdate() {
        // Identify is sent only once per identified user, under consent that allows API use.
        if (isSessionNew()) return

        val immutableProps = SdkSettings.sessionUserImmutableProps
        val specificProps = SdkSettings.sessionUserProps

        val props = JsonUtils.mergeProps(immutableProps, specificProps, true)

        // Uses sessionHandler's name even when called from the cache path.
        val sessionId = sessionHandler.sessionName
        // isSessionNew has just returned false only when the vid for this same name was non-empty.
        val vid = visitorUtils.getSessionVid(sessionId)!!
        val uid = SdkSettings.sessionUserIdentifier
        val request = IdentifyRequest(vid, uid, props)

        restHandler.identifyRecord(request, ResponseForwarder(StartCallback()))
    }

    fun initSession(useCache: Boolean, sessionName: String) {
        // always null, as no custom visitor id is set
        val clientVid = if ("".isBlank()) null else ""

        val checkRequest = CheckRequest(
            SdkSettings.sdkSettingKey,
            visitorUtils.getSessionVid(sessionName),
            SdkSettings.sessionUserIdentifier,
            SdkSettings.sessionUserProps,
            clientVid
        )

        restHandler.checkRecord(checkRequest, ResponseForwarder(object : ResponseForwarder.ForwarderListener {

            // The body is cast to CheckResponse, so any other type throws here.
            override fun onSuccess(responseBody: Any) = initHandleCheckResponse(useCache, responseBody as CheckResponse, sessionName)

            override fun onFailure() = handleRestFailure(useCache)
        }))
    }

    fun startSession(useCache: Boolean, sessionName: String) {
        sendSession(useCache, sessionName, "0")
    }

    fun endSession() {
        val session = sessionHandler.currentSession

        // shouldSkipSession is false only when a referrer update is forced and the session has a
        // check response.
        if (!shouldSkipSession(session)) {
            buildSessionRequest(session!!)?.let {
                restHandler.updateRecord(it, ResponseForwarder(EndCallback()))
            }
        }
    }

    private fun shouldSkipSession(session: Session?): Boolean {
        return !SdkSettings.isReferrerUpdateForced
                || session == null
                || session.checkResponse == null
    }

    class EndCallback
    : ResponseForwarder.ForwarderListener {

        // Clearing the forced flag makes later endSession calls send nothing until it is set
        // again.
        override fun onSuccess(responseBody: Any) = onEnd()

        override fun onFailure() {
            // do nothing
        }

        private fun onEnd() {
            SdkSettings.setReferrerUpdateForced(false)
        }
    }

    // Returns true when the identify request should not be sent.
    private fun isSessionNew(): Boolean {
        val initialSessionVid = visitorUtils.getSessionVid(sessionHandler.sessionName)

        if (initialSessionVid == null || initialSessionVid.isEmpty()) return true

        val uid = SdkSettings.sessionUserIdentifier
        // Example: uid "abc", identify not done and consent with isApi true give false, so
        // identify is sent. A null consent gives true.
        return ((uid == null
                || uid.isEmpty()
                || SdkSettings.isIdentifyAlreadyDone)
                || SdkSettings.consent?.isApi != true)
    }

    class StartCallback
    : ResponseForwarder.ForwarderListener {

        override fun onSuccess(responseBody: Any) = onStart()

        override fun onFailure() {
            // do nothing
        }

        private fun onStart() {
            // Once set, isSessionNew returns true, so sendUpdate stops sending identify.
            SdkSettings.setIdentifyAlreadyDone(true)
        }
    }

    // Resolved on first use rather than at construction.
    private val restHandler : RecordApi by lazy {
         JsonMapper.instance.getRecordApi()
    }

    private val visitorUtils : SessionVidManager by lazy {
         ServiceLocator.visitorUtils
    }

    companion object {
        private val logTag = RecorderApi::class.java.simpleName
        /**
         * Equals 4000 ms, the delay before a fallback retry.
         */
        private val fallbackDelayMillis = TimeUnit.SECONDS.toMillis(4)
    }
}
