/*
 * Binds ScanTipDialog's single got-it button to its onClickButtonGotIt handler through a debounced
 * click listener. unbind removes that listener and drops both references.
 */
package com.fenrarel.galleryprotector.view.dialogs;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrarel.galleryprotector.R;

public class ScanTipDialog_ViewBinding implements Unbinder {
  private ScanTipDialog target;

  private View buttonGotIt;

  @UiThread
  public ScanTipDialog_ViewBinding(final ScanTipDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.button_got_it, "method 'onClickButtonGotIt'");
    buttonGotIt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickButtonGotIt();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is nulled on the first call, so any later unbind fails here with
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    buttonGotIt.setOnClickListener(null);
    buttonGotIt = null;
  }
}
