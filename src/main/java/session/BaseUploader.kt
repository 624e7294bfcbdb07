package session

import api.model.CheckResponse
import api.model.InitResponse
import app.services.SmartlookServices
import app.session.CacheHandler
import app.session.SessionHandler

abstract class BaseUploader {

    /**
     * Resolved on first use, so the services singleton must be ready before any lookup.
     */
    private val sessionHandler: SessionHandler by lazy {
        SmartlookServices.getInstance().sessionHandler
    }
    private val cacheHandler: CacheHandler by lazy {
        SmartlookServices.getInstance().cacheHandler
    }

    protected fun getSession(cached: Boolean): CheckResponse {
        return if (cached) cacheHandler.checkResponse else sessionHandler.currentCheckResponse
    }

    protected fun getOrderedRecording(cached: Boolean, recordingOrder: String): InitResponse {
        return if (cached) cacheHandler.getInitResponse(recordingOrder)
        else sessionHandler.getInitResponse(recordingOrder)
    }

    /**
     * Cached lookups ignore sessionName and read the cache by recordingOrder alone.
     */
    protected fun getNamedRecording(cached: Boolean, recordingOrder: String, sessionName: String): InitResponse {
        return if (cached) cacheHandler.getInitResponse(recordingOrder)
        else sessionHandler.getMemoryCachedSession(sessionName).getInitResponse(recordingOrder)
    }

    /**
     * In cached mode this returns the cache's single check response, whatever sessionName is.
     */
    protected fun getRecordingSession(cached: Boolean, sessionName: String): CheckResponse {
        return if (cached) cacheHandler.checkResponse
        else sessionHandler.getMemoryCachedSession(sessionName).checkResponse
    }
}
