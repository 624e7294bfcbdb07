/*
 * Wraps a window's existing callback so that attach and detach notices and multitouch events reach
 * the given listeners, while each touch event is tracked before it is passed on through the
 * superclass. Multitouch events go only to the touch listener, with no superclass call.
 */
package app.window

import android.view.MotionEvent
import android.view.Window
import app.touch.CallbackInstaller.AttachmentCallback
import app.touch.CallbackInstaller.TouchCallback
import app.tracking.PropertyEvent
import java.lang.ref.WeakReference

internal class TouchWindowCallback(
  callback: Window.Callback,
  private val touchCallback: TouchCallback,
  private val attachmentCallback: AttachmentCallback,
  private val weakWindow: WeakReference<Window>,
) : CallbackWrapper(callback), Window.Callback {

  override fun onAttachedToWindow() {
    // The window is held weakly; if it has been collected, the attachment listener is skipped but
    // the superclass still gets the call.
    weakWindow.get()?.let { window ->
      attachmentCallback.onWindowAttached(window)
    }
    super.onAttachedToWindow()
  }

  override fun onDetachedFromWindow() {
    weakWindow.get()?.let { window ->
      attachmentCallback.onWindowDetached(window)
    }
    super.onDetachedFromWindow()
  }

  override fun onMultitouchDown(multitouch: PropertyEvent) {
    touchCallback.onMultitouchDown(multitouch)
  }

  override fun dispatchTouchEvent(event: MotionEvent): Boolean {
    // Tracking runs before dispatch, so it sees every event even if the superclass consumes it;
    // the superclass result is returned unchanged.
    trackTouchEvent(event)
    return super.dispatchTouchEvent(event)
  }

  override fun onMultitouchMove(multitouch: PropertyEvent) {
    touchCallback.onMultitouchMove(multitouch)
  }

  override fun onMultitouchUp(multitouch: PropertyEvent) {
    touchCallback.onMultitouchUp(multitouch)
  }

  override fun onMultitouchCancel(multitouch: PropertyEvent) {
    touchCallback.onMultitouchCancel(multitouch)
  }
}
