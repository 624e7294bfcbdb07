package app.util

import app.session.SessionVidTable

internal class SessionVidManager {
    @JvmField
    val sessionVidTable: SessionVidTable

    init {
        // With no stored table, an empty one is used, and it is not saved until the first change.
        var sessionVidTable: SessionVidTable? = SdkSettings.sessionVidTable
        if (sessionVidTable == null) {
            sessionVidTable = SessionVidTable(null)
        }
        this.sessionVidTable = sessionVidTable
    }

    fun attachSessionKey(sessionKey: String) {
        // A vid hash is created on first use, so every attached session gets one.
        if (SdkSettings.latestVidHash == null) {
            resetVidHash()
        }
        val latestVidHash: String? = SdkSettings.latestVidHash
        if (latestVidHash != null) {
            // Each change is written back right away, so the stored table follows memory after
            // each call.
            sessionVidTable.setSessionVid(sessionKey, latestVidHash)
            persistVidTable()
        }
    }

    public fun resetVidHash() {
        SdkSettings.setLatestVidHash(IdGenerator.randomShortSalt())
    }

    public fun getSessionVid(sessionKey: String): String? {
        return sessionVidTable.getVid(sessionKey)
    }

    private fun persistVidTable() {
        SdkSettings.saveSessionVidTable(sessionVidTable)
    }

    public fun addSession(vid: String, sessionKey: String) {
        sessionVidTable.addSession(vid, sessionKey)
        persistVidTable()
    }

    public fun removeSession(sessionKey: String) {
        sessionVidTable.removeSession(sessionKey)
        persistVidTable()
    }
}
