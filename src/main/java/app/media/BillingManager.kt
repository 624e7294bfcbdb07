/*
 * Wraps Firebase Remote Config in one shared instance. initialize applies the fetch settings,
 * fetches and activates the config, and then marks the manager initialized once the fetch
 * completes, whether or not it succeeded. The typed getters check developer-mode overrides first
 * and then call resolve. resolve returns the remote or default value only when the key's source is
 * not static, and returns the caller's default otherwise. Queries made before initialize log a
 * warning and fall back to the caller's defaults.
 */
package app.media

import android.content.Context
import app.callback.StringToValue
import com.fenrarel.galleryprotector.R
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import kotlinx.coroutines.suspendCancellableCoroutine
import timber.log.Timber
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class BillingManager {
    companion object {

        private val INSTANCE = BillingManager()

        @JvmStatic
        fun getInstance(): BillingManager = INSTANCE
    }

    // Firebase Remote Config
    private lateinit var firebaseRemoteConfig: FirebaseRemoteConfig

    // Settings
    private var initialized = false
    private var developerMode: Boolean = false
    // Values that replace the remote ones in developer mode
    private val overrides = HashMap<String, String>()


    /**
     * Suspends until fetchAndActivate completes and returns whether it succeeded. An exception
     * thrown while the tasks are being set up resumes the caller with that exception. In developer
     * mode the minimum fetch interval is 0 seconds; otherwise it is 43200 seconds, or 12 hours.
     */
    suspend fun initialize(context: Context, developerMode: Boolean, fetchInterval: Int = -1): Boolean {
        this.developerMode = developerMode
        firebaseRemoteConfig = getRemoteConfigInstance(context)
        Timber.i("init remote config")

        return suspendCancellableCoroutine { cont ->
            try {

                val configSettings = FirebaseRemoteConfigSettings.Builder()
                        .setMinimumFetchIntervalInSeconds(if (developerMode) 0 else 3600 * 12)
                        .build()

                firebaseRemoteConfig.setConfigSettingsAsync(configSettings).continueWithTask {
                    // Any value other than -1 is passed to setDefaultsAsync. Its task is not
                    // awaited before the fetch starts.
                    if (fetchInterval != -1)
                        firebaseRemoteConfig.setDefaultsAsync(fetchInterval)
                    firebaseRemoteConfig.fetchAndActivate().addOnCompleteListener { p ->

                        Timber.i("RemoteConfig: Fetch success: ${p.isSuccessful}")
                        // Every active value with its source, followed by every override, is
                        // logged only in developer mode after a successful fetch.
                        if (developerMode && p.isSuccessful) {
                            for ((key, value) in firebaseRemoteConfig.all) {
                                val stringValue = value.asString()
                                val source = value.source
                                Timber.i("    RemoteConfig: $key = $stringValue source: $source")
                            }

                            for ((key, value) in overrides) {
                                Timber.i("    RemoteConfig[OVERRIDDEN]: $key = $value")
                            }
                        }

                        // The continuation may already be cancelled, so it is resumed only while
                        // active. initialized is set either way.
                        if (cont.isActive) {
                            cont.resume(p.isSuccessful)
                        }
                        initialized = true
                    }
                }
            } catch (e: Throwable) {
                if (cont.isActive) {
                    cont.resumeWithException(e)
                }
            }
        }
    }

    /**
     * Example: for a key with neither a remote nor a default value, getValue reports a static
     * source, so getBoolean("x", true) returns true instead of the library's false.
     */
    private fun resolve(key: String, defaultValue: Any?, resolve: StringToValue): Any? {
        if (!initialized) Timber.w("!!!!!! RemoteConfig key $key queried before initialization !!!!!!")

        // A static source means neither a remote nor a default value exists, so the caller's
        // default replaces the library's built-in zero or empty value.
        // Before initialize there is no config yet, so the caller's default answers.
        return if (::firebaseRemoteConfig.isInitialized && firebaseRemoteConfig.getValue(key).source != FirebaseRemoteConfig.VALUE_SOURCE_STATIC)
            resolve(key)
        else
            defaultValue
    }

    fun getMainSku(context: Context): String {
        val defaultMainSku = context.getString(R.string.first_thirty_package_code)
        return getString("main_sku", defaultMainSku)
    }

    fun isTotoEnabled() = getBoolean("toto_enabled", false)

    /**
     * Overrides take priority only in developer mode. toBoolean gives true only for "true",
     * ignoring case.
     */
    fun getBoolean(key: String, default: Boolean) = if (developerMode && overrides.containsKey(key))
        overrides[key]!!.toBoolean() else
        resolve(key, default, { firebaseRemoteConfig.getBoolean(it) }) as Boolean

    fun getDouble(key: String, default: Double) = if (developerMode && overrides.containsKey(key))
        overrides[key]!!.toDouble() else
        resolve(key, default, { firebaseRemoteConfig.getDouble(it) }) as Double

    fun getString(key: String, default: String) = if (developerMode && overrides.containsKey(key))
        overrides[key]!! else
        resolve(key, default, { firebaseRemoteConfig.getString(it) }) as String

    /**
     * getInstance throws IllegalStateException when no default FirebaseApp exists yet. The catch
     * initializes one from the context and retries once.
     */
    private fun getRemoteConfigInstance(context: Context): FirebaseRemoteConfig {
        return try {
            FirebaseRemoteConfig.getInstance()
        } catch (e: IllegalStateException) {
            FirebaseApp.initializeApp(context)
            FirebaseRemoteConfig.getInstance()
        }
    }

}
