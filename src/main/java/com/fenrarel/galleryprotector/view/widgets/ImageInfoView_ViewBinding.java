/*
 * Wires an ImageInfoView to its layout. The constructor looks up each required child by id, stores
 * it in the target's fields, and hooks a debounced click on the thumbnail container to
 * onHorizontalThumbClicked. unbind reverses all of this and may run only once.
 */
package com.fenrarel.galleryprotector.view.widgets;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import com.fenrarel.galleryprotector.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ImageInfoView_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here to detect a second call.
   */
  private ImageInfoView target;

  /**
   * Kept only so unbind can detach the click listener installed on it.
   */
  private View view7f080168;

  @UiThread
  public ImageInfoView_ViewBinding(ImageInfoView target) {
    // The single-argument form searches the target's own hierarchy for its children.
    this(target, target);
  }

  @UiThread
  public ImageInfoView_ViewBinding(final ImageInfoView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another class, so a layout
    // mismatch fails at bind time instead of as a later null dereference.
    target.tvDayTime = Utils.findRequiredViewAsType(source, R.id.tvDayTime, "field 'tvDayTime'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.ivFileLocation = Utils.findRequiredViewAsType(source, R.id.ivFileLocation, "field 'ivFileLocation'", ImageView.class);
    target.tvFilePath = Utils.findRequiredViewAsType(source, R.id.tvFilePath, "field 'tvFilePath'", TextView.class);
    target.tvSize = Utils.findRequiredViewAsType(source, R.id.tvSize, "field 'tvSize'", TextView.class);
    target.tvResolution = Utils.findRequiredViewAsType(source, R.id.tvResolution, "field 'tvResolution'", TextView.class);
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tvDuration, "field 'tvDuration'", TextView.class);
    target.tvDurationTitle = Utils.findRequiredViewAsType(source, R.id.tvDurationTitle, "field 'tvDurationTitle'", TextView.class);
    view7f080168 = Utils.findRequiredView(source, R.id.clThumb, "method 'onHorizontalThumbClicked'");
    view7f080168.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHorizontalThumbClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageInfoView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDayTime = null;
    target.tvDate = null;
    target.ivFileLocation = null;
    target.tvFilePath = null;
    target.tvSize = null;
    target.tvResolution = null;
    target.tvDuration = null;
    target.tvDurationTitle = null;

    // Removing the listener drops the anonymous class's reference to target, so the clicked view
    // no longer keeps the widget reachable.
    view7f080168.setOnClickListener(null);
    view7f080168 = null;
  }
}
