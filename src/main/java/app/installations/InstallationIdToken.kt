package app.installations

/**
 * Firebase Installations identity (Installation ID + auth token).
 */
data class InstallationIdToken(
    val fid: String?,
    val authToken: String?
) {
    /**
     * The output includes the auth token as is, under the label FirebaseInstallationId.
     */
    override fun toString(): String {
        return "FirebaseInstallationId(fid=$fid, authToken=$authToken)"
    }
}
