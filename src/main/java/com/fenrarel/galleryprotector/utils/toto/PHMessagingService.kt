/*
 * Firebase messaging service that ignores incoming messages and, for premium sessions only,
 * schedules registration with each refreshed token.
 */
package com.fenrarel.galleryprotector.utils.toto

import app.media.AppSession
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class PHMessagingService : FirebaseMessagingService() {
    override fun onMessageReceived(message: RemoteMessage) = Unit

    override fun onNewToken(token: String) {
        if (AppSession.getInstance().isPremium) {
            RegisterWorker.enqueue(applicationContext, token)
        }
    }
}
