/*
 * Connects ScanResultDialog's annotated fields and click handlers to views found under a given
 * root view, and unbind clears them again. The constructor fills the target's fields and keeps
 * each button so unbind can later remove its listener. unbind may be called only once.
 */
package com.fenrarel.galleryprotector.view.dialogs;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrarel.galleryprotector.R;

public class ScanResultDialog_ViewBinding implements Unbinder {
  private ScanResultDialog target;

  private View buttonSafe;

  private View buttonUnsafeGallery;

  private View buttonGotIt;

  @UiThread
  public ScanResultDialog_ViewBinding(final ScanResultDialog target, View source) {
    this.target = target;

    // Required lookups throw if the id is missing from the layout, and the error names the quoted
    // field or method. image_overlay alone uses an optional lookup, which may leave imageView
    // null.
    View view;
    target.safeGalleryView = Utils.findRequiredView(source, R.id.view_gallery_safe, "field 'safeGalleryView'");
    target.unsafeGalleryView = Utils.findRequiredView(source, R.id.view_gallery_unsafe, "field 'unsafeGalleryView'");
    target.quickScanCompleteView = Utils.findRequiredView(source, R.id.view_quick_scan_complete, "field 'quickScanCompleteView'");
    target.unsafeGalleryMessage = Utils.findRequiredViewAsType(source, R.id.text_unsafe_message, "field 'unsafeGalleryMessage'", TextView.class);
    target.imageView = Utils.findOptionalViewAsType(source, R.id.image_overlay, "field 'imageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.button_safe, "method 'onClickButtonSafe'");
    buttonSafe = view;
    // DebouncingOnClickListener ignores a second click delivered before its reset runs on the main
    // thread, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickButtonSafe();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_unsafe_gallery, "method 'onClickButtonViewGallery'");
    buttonUnsafeGallery = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickButtonViewGallery();
      }
    });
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
    // Nulling target first makes a repeated unbind throw IllegalStateException. Removing the
    // stored buttons' listeners afterward stops them from keeping the dialog reachable.
    ScanResultDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.safeGalleryView = null;
    target.unsafeGalleryView = null;
    target.quickScanCompleteView = null;
    target.unsafeGalleryMessage = null;
    target.imageView = null;

    buttonSafe.setOnClickListener(null);
    buttonSafe = null;
    buttonUnsafeGallery.setOnClickListener(null);
    buttonUnsafeGallery = null;
    buttonGotIt.setOnClickListener(null);
    buttonGotIt = null;
  }
}
