/*
 * Lets uploaders fetch session check and init responses, choosing per call between the cached
 * session manager and the live one. Both managers are taken from ServiceLocator lazily, on first
 * use, and each helper reads only the one its cached flag selects.
 */
package session

import api.model.CheckResponse
import api.model.InitResponse
import app.services.ServiceLocator
import app.session.CachedSessionManager
import app.session.SessionManager

abstract class BaseUploader {

    /**
     * Resolved on first access, so ServiceLocator must be ready before the first live lookup.
     */
    protected val sessionHandler: SessionManager by lazy {
        ServiceLocator.sessionHandler
    }
    protected val cacheHandler: CachedSessionManager by lazy {
        ServiceLocator.cacheHandler
    }

    protected fun getSession(cached: Boolean): CheckResponse {
        return if (cached) cacheHandler.checkResponse else sessionHandler.currentCheckResponse
    }

    protected fun getOrderedRecording(cached: Boolean, recordingOrder: String): InitResponse {
        return if (cached) cacheHandler.getInitResponse(recordingOrder)
        else sessionHandler.getInitResponse(recordingOrder)
    }

    /**
     * With cached true, sessionName is ignored and the cache is queried by recording order alone.
     */
    protected fun getNamedRecording(cached: Boolean, recordingOrder: String, sessionName: String): InitResponse {
        return if (cached) cacheHandler.getInitResponse(recordingOrder)
        else sessionHandler.getSession(sessionName).getInitResponse(recordingOrder)
    }

    /**
     * Cached lookups likewise ignore sessionName and return the cache's single check response.
     */
    protected fun getRecordingSession(cached: Boolean, sessionName: String): CheckResponse {
        return if (cached) cacheHandler.checkResponse
        else sessionHandler.getSession(sessionName).checkResponse
    }
}
