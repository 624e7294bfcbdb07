/*
 * Resets a stored restricted rendering mode when the caller lacks the entitlement, by reading and
 * clearing the local setting in SdkSettings.
 */
package app.util

object RenderingModeGuard {
    private fun isRestrictedMode(mode: String?): Boolean {
        return (mode == "wireframe"
                || mode == "blueprint"
                || mode == "icon_blueprint")
    }

    public fun enforceRenderingMode(hasEntitlement: Boolean) {
        val currentMode: String = SdkSettings.internalRenderingMode
        if (!hasEntitlement && isRestrictedMode(currentMode)) {
            AppLog.log(
                0,
                "RenderingMode",
                "Only POWER users can change rendering mode!"
            )
            // Null removes the local override key, so internalRenderingMode falls back to the
            // server value or "native".
            SdkSettings.setInternalRenderingMode(null)
        }
    }
}
