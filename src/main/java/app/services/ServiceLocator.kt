/*
 * Acts as a single process-wide registry that builds each service on first access and hands out
 * that same instance afterwards. Every property is a lazy delegate, so no construction happens
 * until the first read, and any later read returns the cached object. Java code reaches some
 * services through the static fetch methods. It can reach the rest through the INSTANCE field and
 * the generated getters.
 */
package app.services

import app.analytics.EventTracker
import app.api.RecorderApi
import app.connection.ConnectionTrackingHandler
import app.core.DefaultCache
import app.error.AnrTrackingHandler
import app.error.CrashTrackingHandler
import app.identify.IdentifyHandler
import app.intercept.InterceptHandler
import app.orientation.ApplicationTimeInfoHandler
import app.orientation.ScreenLifecycleHandler
import app.orientation.VideoCaptureHandler
import app.screenshot.BlueprintScreenshotHandler
import app.screenshot.NativeScreenshotHandler
import app.screenshot.NoRenderingScreenshotHandler
import app.screenshot.WireframeScreenshotHandler
import app.session.CachedSessionManager
import app.session.SessionManager
import app.util.SessionVidManager
import recording.upload.RecordingUploader

/**
 * Being a Kotlin object, it has no constructor arguments. Each lazy block uses the default
 * synchronized mode, so two threads racing on a first read still share one instance.
 */
internal object ServiceLocator {
    /**
     * Returned by fetchSdkApi; the getter name and the property name differ.
     */
    val smartlookApi: DefaultCache by lazy { DefaultCache() }

    val recorderApiHandler: RecorderApi by lazy { RecorderApi() }
    val uploadApiHandler: RecordingUploader by lazy { RecordingUploader() }

    val crashTrackingHandler: CrashTrackingHandler by lazy { CrashTrackingHandler() }
    val anrTrackingHandler: AnrTrackingHandler by lazy { AnrTrackingHandler() }
    val tracker: EventTracker by lazy { EventTracker() }
    val screenLifecycleHandler: ScreenLifecycleHandler by lazy { ScreenLifecycleHandler() }
    val videoCaptureHandler: VideoCaptureHandler by lazy { VideoCaptureHandler() }

    /**
     * Screenshot handlers are only built when read, so modes that are never selected are never
     * constructed.
     */
    val noRenderingScreenshotHandler: NoRenderingScreenshotHandler by lazy {
        NoRenderingScreenshotHandler()
    }
    val nativeScreenshotHandler: NativeScreenshotHandler by lazy {
        NativeScreenshotHandler()
    }
    /**
     * Both blueprint properties use the same class but hold separate instances: this one is built
     * with false, and the next one with true. They share no state.
     */
    val blueprintScreenshotHandler: BlueprintScreenshotHandler by lazy {
        BlueprintScreenshotHandler(false)
    }
    val iconBlueprintScreenshotHandler: BlueprintScreenshotHandler by lazy {
        BlueprintScreenshotHandler(true)
    }
    val wireframeScreenshotHandler: WireframeScreenshotHandler by lazy {
        WireframeScreenshotHandler()
    }

    val applicationTimeInfoHandler: ApplicationTimeInfoHandler by lazy {
        ApplicationTimeInfoHandler()
    }

    val sessionHandler: SessionManager by lazy { SessionManager() }
    /**
     * Kept as a separate lazy instance from sessionHandler, not derived from it.
     */
    val cacheHandler: CachedSessionManager by lazy { CachedSessionManager() }

    val identifyHandler: IdentifyHandler by lazy { IdentifyHandler() }

    val visitorUtils: SessionVidManager by lazy { SessionVidManager() }

    val interceptHandler: InterceptHandler by lazy { InterceptHandler() }

    val connectionTrackingHandler: ConnectionTrackingHandler by lazy { ConnectionTrackingHandler() }

    // Static accessors for Java callers
    @JvmStatic
    fun fetchSdkApi(): DefaultCache {
        // The first call here runs the lazy initializer, so any cost of constructing the service
        // lands on the first caller.
        return smartlookApi
    }

    @JvmStatic
    fun fetchRecorderApiHandler(): RecorderApi {
        return recorderApiHandler
    }

    @JvmStatic
    fun fetchUploadApiHandler(): RecordingUploader {
        return uploadApiHandler
    }

    @JvmStatic
    fun fetchTracker(): EventTracker {
        return tracker
    }

    @JvmStatic
    fun fetchScreenLifecycleHandler(): ScreenLifecycleHandler {
        return screenLifecycleHandler
    }

    @JvmStatic
    fun fetchVideoCaptureHandler(): VideoCaptureHandler {
        return videoCaptureHandler
    }

    @JvmStatic
    fun fetchSessionHandler(): SessionManager {
        return sessionHandler
    }

    @JvmStatic
    fun fetchCacheHandler(): CachedSessionManager {
        return cacheHandler
    }

    @JvmStatic
    fun fetchVisitorUtils(): SessionVidManager {
        return visitorUtils
    }

    /**
     * Crash, ANR, identify, intercept, time-info and screenshot handlers have no static fetch
     * method here.
     */
    @JvmStatic
    fun fetchConnectionTrackingHandler(): ConnectionTrackingHandler {
        return connectionTrackingHandler
    }

}
