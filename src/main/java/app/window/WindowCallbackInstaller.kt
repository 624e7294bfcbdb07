/*
 * Replaces a window's callback with a touch-tracking wrapper around the current one, returning 0
 * when it installs the wrapper and 1 when the callback is already such a wrapper.
 */
package app.window

import android.view.Window
import app.touch.CallbackInstaller
import app.touch.CallbackInstaller.AttachmentCallback
import app.touch.CallbackInstaller.TouchCallback
import java.lang.ref.WeakReference

internal class WindowCallbackInstaller(
  private val window: Window,
) : CallbackInstaller() {

  override fun installCallback(touchCallback: TouchCallback, attachmentCallback: AttachmentCallback): Int {
    val existingCallback = window.callback
    // Only the outermost callback is checked, which keeps repeated calls from stacking a second
    // wrapper around the first.
    return if (existingCallback !is TouchWindowCallback) {
      val weakWindow = WeakReference(window)
      window.callback = TouchWindowCallback(existingCallback, touchCallback, attachmentCallback, weakWindow)
      // callback installed
      0
    } else {
      // callback was already installed
      1
    }
  }
}
