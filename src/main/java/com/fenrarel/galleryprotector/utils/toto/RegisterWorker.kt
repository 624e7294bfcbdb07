/*
 * Background job that registers this device's purchase and FCM token with the registration
 * service. enqueue schedules a single unique run that needs a network connection and can carry a
 * token. doWork takes the token from its input or fetches it from Firebase, then builds the
 * request from the session's active purchase and the install data. On success it sets the
 * session's isFcmRegistered flag, which FcmRegistrar reads to skip later registrations.
 */
package com.fenrarel.galleryprotector.utils.toto

import android.app.Application
import android.content.Context
import android.util.Log
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.identity.AppInfo
import app.identity.InstanceIdFetcher
import app.media.AppSession
import com.fenrarel.galleryprotector.R
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.suspendCancellableCoroutine

class RegisterWorker(context: Context, params: WorkerParameters) :
        CoroutineWorker(context, params) {
    private val instanceIdFetcher = InstanceIdFetcher(context)

    companion object {
        fun enqueue(context: Context, fcmToken: String = "") {
            // An empty token is the default and makes the worker fetch the current token from
            // Firebase itself.
            val data = Data.Builder().apply { put("fcm_token", fcmToken) }.build()
            val constraints = Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
            val request = OneTimeWorkRequest.Builder(RegisterWorker::class.java)
                    .setConstraints(constraints)
                    .setInputData(data)
                    .build()
            // With KEEP, a call made while a RegisterWorker job is still pending or running is
            // dropped, including any newer token it carries.
            WorkManager.getInstance(context).enqueueUniqueWork(
                    "RegisterWorker", ExistingWorkPolicy.KEEP, request)
        }
    }

    private suspend fun getFcmToken(): String? {
        val fcmTokenIn = inputData.getString("fcm_token")
        if (fcmTokenIn.isNullOrEmpty()) {
            Log.i("RegisterWorker", "Requesting FCM token")
            // Bridges the Firebase task callback into the coroutine. A failed task yields null,
            // which doWork turns into a retry, and the isActive checks avoid resuming a cancelled
            // continuation.
            return suspendCancellableCoroutine { cont ->
                FirebaseMessaging.getInstance().token.addOnCompleteListener {
                    if (it.isSuccessful) {
                        Log.i("RegisterWorker", "Got FCM token")
                        if (cont.isActive) cont.resume(it.result) { }
                    } else {
                        if (cont.isActive) cont.resume(null) { }
                    }
                }
            }
        } else {
            Log.i("RegisterWorker", "New FCM token received")
            return fcmTokenIn
        }
    }

    private suspend fun registerDevice(fcmToken: String): Boolean {
        val endpoint = applicationContext.getString(R.string.register_service_endpoint)
        val testEndpoint = applicationContext.getString(R.string.register_service_endpoint_test)
        val authToken = applicationContext.getString(R.string.register_service_auth_token)
        val config = RegisterService.ServiceConfig(endpoint, testEndpoint, authToken)
        // Always builds the production client with body logging off, even though the test endpoint
        // is also loaded.
        val api = RegisterService.createApi(config, false)

        val purchaseInfo = AppSession.getInstance().activePurchaseInfo
        val userAgent = applicationContext.packageName + "_" + AppInfo.getVersionName(applicationContext)
        if (purchaseInfo == null) {
            Log.e("RegisterWorker", "Register called with no purchase data")
        } else {
            val firstInstallTime = AppInfo.getFirstInstallTime(applicationContext as Application);
            // installTimestamp is in seconds, so the millisecond install time is divided by 1000;
            // for example, 1700000000123 becomes 1700000000.
            val request = RegisterService.RegisterRequest(
                    applicationContext.packageName,
                    instanceIdFetcher.fetchInstanceId(),
                    purchaseInfo.sku,
                    purchaseInfo.purchaseToken,
                    fcmToken,
                    firstInstallTime / 1000)
            api.register(request, config.authToken, userAgent)
        }
        return true
    }

    override suspend fun doWork(): Result {
        val fcmToken = getFcmToken()
        if (fcmToken.isNullOrEmpty()) {
            return Result.retry()
        }
        // Any exception from registration, including an HTTP error response, maps to failure
        // rather than retry, so the job is not rescheduled.
        val success = try {
            registerDevice(fcmToken)
        } catch (exception: Exception) {
            false
        }
        if (!success) {
            return Result.failure()
        }
        AppSession.getInstance().isFcmRegistered = true
        return Result.success()
    }
}
