/*
 * Decides whether to schedule device registration: when the billing flag allows it, it enqueues
 * RegisterWorker either unconditionally or only if the session has not yet recorded a successful
 * registration.
 */
package com.fenrarel.galleryprotector.utils.toto

import android.content.Context
import app.media.AppSession
import app.media.BillingManager

class FcmRegistrar(private val context: Context) {
    private var totoEnabled: Boolean? = null

    private val isEnabled: Boolean
        get() {
            if (totoEnabled == null) {
                totoEnabled = BillingManager.getInstance().isTotoEnabled()
            }
            // The billing check is cached after its first non-null answer, and a null answer
            // counts as enabled.
            return totoEnabled ?: true
        }

    fun register(alwaysRegister: Boolean) {
        if (isEnabled) {
            if (alwaysRegister || !AppSession.getInstance().isFcmRegistered) {
                RegisterWorker.enqueue(context)
            }
        }
    }
}
