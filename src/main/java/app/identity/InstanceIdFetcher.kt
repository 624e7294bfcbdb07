package app.identity

import android.content.Context
import app.media.AppSession
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import java.util.UUID

class InstanceIdFetcher(private val context: Context) {
    /**
     * Retrieve App Instance ID from cache or fetch it from Firebase.
     */
    suspend fun fetchInstanceId(): String = withContext(Dispatchers.IO) {
        // An empty string means no ID is cached yet, so Firebase is queried.
        val instanceId = AppSession.getInstance().appInstanceId
        // Use cached value if non-empty
        if (instanceId.isNotEmpty()) return@withContext instanceId

        // Otherwise fetch and cache it
        suspendCancellableCoroutine { cont ->
            FirebaseAnalytics.getInstance(context).appInstanceId.addOnCompleteListener { task ->
                val resolvedId = if (task.isSuccessful) {
                    // A successful task can still carry a null result, so a random UUID is used
                    // then as well.
                    task.result ?: UUID.randomUUID().toString()
                } else {
                    // Fallback to random UUID if failed
                    UUID.randomUUID().toString()
                }

                // The ID is cached before resuming, even after cancellation, so the next call
                // reuses it.
                AppSession.getInstance().appInstanceId = resolvedId
                // Skips resuming when the caller was cancelled while the task was pending.
                if (cont.isActive) {
                    cont.resume(resolvedId) { }
                }
            }
        }
    }
}
