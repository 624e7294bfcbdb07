/*
 * Connects LockscreenActivity's annotated fields to views found under a source view and removes
 * those links again. The constructor looks up each required view by id and wires the
 * forgot-passcode button to onClickForgetPassword through a debouncing listener. It also gathers
 * the four digit views into lockDigits in id order. unbind may run only once: it nulls every bound
 * field and removes the click listener.
 */
package com.fenrarel.galleryprotector.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrarel.galleryprotector.R;
import com.fenrarel.galleryprotector.view.widgets.MaterialNumberpad;

public class LockscreenActivity_ViewBinding implements Unbinder {
  private LockscreenActivity target;

  /**
   * Kept apart from the activity field so unbind can still remove the listener after the target's
   * fields are nulled.
   */
  private View forgotPasswordButtonView;

  @UiThread
  public LockscreenActivity_ViewBinding(final LockscreenActivity activity, View source) {
    this.target = activity;

    // The findRequiredView calls throw when an id is missing from the layout; the quoted text
    // names the field in that error.
    activity.image_fingerprint_status = Utils.findRequiredViewAsType(source, R.id.fingerprint_status, "field 'image_fingerprint_status'", ImageView.class);
    activity.image_lock = Utils.findRequiredViewAsType(source, R.id.no_fingerprint_icon, "field 'image_lock'", ImageView.class);
    activity.lock_header_title = Utils.findRequiredViewAsType(source, R.id.lock_header_title, "field 'lock_header_title'", TextView.class);
    activity.numlockView = Utils.findRequiredView(source, R.id.numlock_container, "field 'numlockView'");
    activity.numpad = Utils.findRequiredViewAsType(source, R.id.numpad, "field 'numpad'", MaterialNumberpad.class);
    activity.numpadButtons = Utils.findRequiredView(source, R.id.buttons_lock_pattern_set, "field 'numpadButtons'");
    activity.textForgotPassword = Utils.findRequiredView(source, R.id.textView_dialog_forgot_passcode, "field 'textForgotPassword'");
    View view = Utils.findRequiredView(source, R.id.button_dialog_forgot_passcode, "field 'buttonForgotPassword' and method 'onClickForgetPassword'");
    activity.buttonForgotPassword = view;
    forgotPasswordButtonView = view;
    // Debouncing ignores further clicks until the current one has been processed, so a double tap
    // calls onClickForgetPassword once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        activity.onClickForgetPassword();
      }
    });
    // listFilteringNull skips nulls, but every element is already required, so the list keeps all
    // four views in digit order.
    activity.lockDigits = Utils.listFilteringNull(new ImageView[] {
        Utils.findRequiredViewAsType(source, R.id.numlock_digit1, "field 'lockDigits'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.numlock_digit2, "field 'lockDigits'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.numlock_digit3, "field 'lockDigits'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.numlock_digit4, "field 'lockDigits'", ImageView.class)});
  }

  @Override
  public void unbind() {
    LockscreenActivity target = this.target;
    // A second unbind fails fast instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image_fingerprint_status = null;
    target.image_lock = null;
    target.lock_header_title = null;
    target.numlockView = null;
    target.numpad = null;
    target.numpadButtons = null;
    target.textForgotPassword = null;
    target.buttonForgotPassword = null;
    target.lockDigits = null;

    forgotPasswordButtonView.setOnClickListener(null);
    forgotPasswordButtonView = null;
  }
}
