/*
 * Locates the running Application once through reflection, when the object is first loaded, and
 * logs whether that worked. appContext then reads from the stored instance. findActivity follows a
 * context's chain of wrapped base contexts until it reaches the Activity behind it.
 */
package app.util

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import java.lang.ref.WeakReference

object AppContext {
    @JvmField
    val tag: String = AppContext::class.java.simpleName

    // ActivityThread.currentApplication() is not public API, so it is called via reflection
    @JvmField
    var application: Application? = try {
        ReflectionHelper.callStaticMethod(
            "android.app.ActivityThread",
            "currentApplication",
            Application::class.java
        ) as Application?
    } catch (e: Exception) {
        null
    }

    init {
        if (null == application)
            AppLog.warn(-1, tag, "Cannot obtain application context!")
        else
            AppLog.info(-1, tag, "Application context obtained")
    }

    /**
     * Throws NullPointerException through !! when the reflective lookup produced null.
     */
    @JvmStatic
    val appContext: Context
        get() = application!!.applicationContext

    @JvmStatic
    fun findActivity(context: Context): Activity? {
        var ctx: Context? = context
        while (null != ctx) {
            if (ctx is Activity)
                return ctx
            // DecorContext is matched by exact class. If that class or its field cannot be
            // resolved, the exception is swallowed and the walk goes on through the wrapper chain.
            try {
                // DecorContext keeps its activity in a weak reference field
                if (ctx.javaClass == Class.forName("com.android.internal.policy.DecorContext")) {
                    val ref = ReflectionHelper.getFieldValue("mActivityContext", ctx) as WeakReference<*>
                    val activity = ref.get()
                    if (activity is Activity)
                        return activity
                }
            } catch (ignored: Exception) {

            }
            // An Application ends the chain, so reaching one means no Activity exists. A context
            // that is neither an Application nor a ContextWrapper also ends the search.
            if (ctx is Application)
                return null
            else if (ctx is ContextWrapper)
                ctx = (ctx as ContextWrapper).baseContext
            else
                return null
        }
        return null
    }
}
