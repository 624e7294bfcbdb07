/*
 * Keeps one process-wide session whose properties read and write a private SharedPreferences file
 * through the delegates in PrefDelegates, so every read returns the stored value and every write
 * is applied at once. start must run before getInstance or getSharedInstance, because both return
 * the instance with a non-null assertion.
 */
package app.media

import android.content.Context
import android.content.SharedPreferences
import com.fenrarel.galleryprotector.utils.ActivePurchaseInfo

class AppSession private constructor(
        context: Context
) {

    companion object {
        private var instance: AppSession? = null
        @JvmStatic
        fun getSharedInstance() = instance!!

        @JvmStatic
        fun getInstance() = instance!!

        /**
         * Only the first call creates the session. Later calls keep the existing one and ignore
         * their context.
         */
        @JvmStatic
        fun start(context: Context) {
            if (instance == null) {
                instance = AppSession(context)
            }
        }
    }

    private val preferences: SharedPreferences = context.getSharedPreferences("gallery_protector", Context.MODE_PRIVATE)

    var isPremium by preferences.booleanPreference("is_premium", false)
    var showRationale by preferences.booleanPreference("show_rationale", false)
    var isFcmRegistered by preferences.booleanPreference("is_fcm_registered", false)
    var appInstanceId by preferences.stringPreference("app_instance_id", "")
    var activePurchaseInfo by preferences.objectPreference<ActivePurchaseInfo>("active_purchase_info", null)
    // Counters only change through the increment functions below
    var launchCount by preferences.intPreference("app_start_counter", 0)
        private set
    var relaunchPremiumCounter by preferences.intPreference("relaunch_premium_counter", 0)
        private set
    var lastShowPremiumRelaunch by preferences.longPreference("last_show_premium_relauch", 0)
    /**
     * Each increment reads the stored value and writes it back plus one through the delegate, so a
     * stored 3 becomes 4.
     */
    fun incrementRelaunchPremiumCounter(){
        relaunchPremiumCounter++
    }
    fun incrementLaunchCount(){
        launchCount++
    }

}
