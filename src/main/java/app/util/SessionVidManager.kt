/*
 * Keeps a session-key to vid mapping that is loaded from SdkSettings once, at construction, and
 * written back after every change. New sessions are bound to the latest stored vid hash, which is
 * generated as a 10-character random string when none exists.
 */
package app.util

import app.ui.SessionToVidTable

internal class SessionVidManager {
    @JvmField
    val sessionVidTable: SessionToVidTable

    init {
        var sessionVidTable: SessionToVidTable? = SdkSettings.sessionVidTable
        if (sessionVidTable == null) {
            sessionVidTable = SessionToVidTable(null)
        }
        this.sessionVidTable = sessionVidTable
    }

    fun attachSessionKey(sessionKey: String) {
        // resetVidHash stores a fresh hash when none exists, so the re-read below normally finds
        // one to bind.
        if (SdkSettings.latestVidHash == null) {
            resetVidHash()
        }
        val latestVidHash: String? = SdkSettings.latestVidHash
        if (latestVidHash != null) {
            sessionVidTable.addSession(sessionKey, latestVidHash)
            persistVidTable()
        }
    }

    public fun resetVidHash() {
        SdkSettings.setLatestVidHash(IdGenerator.randomShortSalt())
    }

    public fun getSessionVid(sessionKey: String): String? {
        return sessionVidTable.getVidForSession(sessionKey)
    }

    private fun persistVidTable() {
        SdkSettings.saveSessionVidTable(sessionVidTable)
    }

    public fun addSession(vid: String, sessionKey: String) {
        sessionVidTable.updateVid(vid, sessionKey)
        persistVidTable()
    }

    public fun removeSession(sessionKey: String) {
        sessionVidTable.removeSession(sessionKey)
        persistVidTable()
    }
}
