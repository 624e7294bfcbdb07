/*
 * Sets up remote configuration and billing in the background and lets callers wait, through an Rx
 * Single, until billing reports it is ready. initialize must run before getInstance: it keeps the
 * application context in a singleton and launches initConfigAndBilling. That routine starts the
 * session, loads configuration with a five-second limit, then starts billing. observeInitialized
 * waits on ReflectionHelper's readiness flag and a minimum delay, both bounded by a timeout that
 * depends on the launch count.
 */
package app.media

import android.content.Context
import com.fenrarel.galleryprotector.R
import io.reactivex.Single
import logging.Logger
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.rx2.rxSingle

class BillingStarter private constructor(
    private val context: Context
) {

    companion object {
        private var INSTANCE: BillingStarter? = null

        @JvmStatic
        fun getInstance(): BillingStarter {
            // Throws if initialize has not run yet.
            return INSTANCE!!
        }

        @JvmStatic
        fun initialize(context: Context) {
            if (INSTANCE == null) {
                val appContext = context.applicationContext
                INSTANCE = BillingStarter(appContext)
            }
            // Runs on every call, even when the instance already existed, so each call repeats the
            // setup.
            GlobalScope.launch {
                INSTANCE?.initConfigAndBilling()
            }
        }
    }

    private suspend fun initConfigAndBilling() {
        withContext(Dispatchers.IO) {
            Logger.d("doInit")
            AppSession.start(context)
            val taskConfig = async {
                Logger.i("Init remote config")
                BillingManager.getInstance().initialize(context, false, R.string.no_conf)
                true
            }
            try {
                // If configuration takes over 5000 ms, billing still starts rather than waiting;
                // the catch then loads configuration again and starts billing a second time.
                withTimeout(5000) {
                    Logger.i("wait with timeout 10000")
                    awaitAll(taskConfig)
                }
                Logger.i("init billing after config")
                ReflectionHelper.initBilling(context)
            } catch (e: TimeoutCancellationException) {
                Logger.e(e)
                Logger.i("init billing because timeout")
                ReflectionHelper.initBilling(context)
                Logger.i("try to reload remote config again")
                BillingManager.getInstance().initialize(context, false, R.string.no_conf)
                ReflectionHelper.initBilling(context)
            }
        }
    }

    private fun getInitTimeout(): Long {
        val isSecondLaunch = AppSession.getInstance().launchCount > 1
        // For example, a launch count of 1 gives 20000 ms, while 2 or more gives 10000 ms.
        val timeout = if (isSecondLaunch) 10_000L else 20_000L
        return timeout
    }

    /**
     * Returns true after both waits finish or the timeout expires; only an exception gives false.
     */
    private suspend fun initWithTimeout(): Boolean {
        return try {
            val additionalProductsTimeout = GlobalScope.async {
                // Keeps the result from arriving before 1.5 seconds pass, even when billing is
                // already ready.
                delay(1_500)
                true
            }

            val initializationResult = GlobalScope.async {
                // Checks the current value first so an already set flag skips the suspension on
                // first.
                val isInitialized = ReflectionHelper.flagFlow().value
                if (!isInitialized) {
                    ReflectionHelper.flagFlow().first { it }
                }
                true
            }

            try {
                withTimeout(getInitTimeout()) {
                    awaitAll(additionalProductsTimeout, initializationResult)
                }
            } catch (e: TimeoutCancellationException) {
                try {
                    Logger.i("Initialization timeout expired: ${e.message}")
                } catch (e: Exception) {
                    Logger.e(e)
                    return false
                }
            }
            true
        } catch (e: Exception) {
            Logger.e(e)
            false
        }
    }

    fun observeInitialized(): Single<Boolean> {
        return rxSingle {
            initWithTimeout()
        }.observeOn(AndroidSchedulers.mainThread())
    }

}
