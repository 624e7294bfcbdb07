/*
 * Connects WelcomeBackActivity's three view fields to views found by id and sends taps on the
 * recover button to onClickRecoverGallery; unbind reverses all of it.
 */
package com.fenrarel.galleryprotector.view;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrarel.galleryprotector.R;

public class WelcomeBackActivity_ViewBinding implements Unbinder {
  private WelcomeBackActivity target;

  /**
   * Kept apart from the target's field so unbind can still remove the click listener after target
   * is cleared.
   */
  private View recoverButton;

  @UiThread
  public WelcomeBackActivity_ViewBinding(final WelcomeBackActivity target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the click method, so a missing id reports which
    // binding failed.
    view = Utils.findRequiredView(source, R.id.btn_recover_gallery, "field 'buttonRecoverGallery' and method 'onClickRecoverGallery'");

    target.buttonRecoverGallery = view;
    recoverButton = view;

    // DebouncingOnClickListener drops rapid repeat clicks, so the recover flow starts once per tap
    // burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickRecoverGallery();
      }
    });

    target.progressView = Utils.findRequiredView(source, R.id.progress_bar, "field 'progressView'");
    target.panelButtons = Utils.findRequiredView(source, R.id.panel_buttons, "field 'panelButtons'");
  }

  @Override
  public void unbind() {
    WelcomeBackActivity target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonRecoverGallery = null;
    target.progressView = null;
    target.panelButtons = null;

    // Removing the listener drops the button's reference back to the target activity.
    recoverButton.setOnClickListener(null);
    recoverButton = null;
  }
}
