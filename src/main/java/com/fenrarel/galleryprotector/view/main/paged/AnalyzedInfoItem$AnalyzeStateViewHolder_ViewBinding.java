/*
 * Connects the views of the analyzed-info row to its view holder. It looks up the two count
 * TextViews, the image Group and the five preview ImageViews by id and stores them in the holder's
 * fields. It routes clicks on the arrow view to onRecentlyAnalyzedViewClicked through a debouncing
 * listener. unbind undoes this once: it nulls the holder's fields and removes the click listener,
 * and a second call throws.
 */
package com.fenrarel.galleryprotector.view.main.paged;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrarel.galleryprotector.R;

public class AnalyzedInfoItem$AnalyzeStateViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null while bindings are active; unbind sets it to null and uses that to detect a repeated
   * call.
   */
  private AnalyzedInfoItem.AnalyzeStateViewHolder target;

  /**
   * Kept so unbind can remove the click listener from the same view.
   */
  private View viewRecentlyAnalyzed;

  @UiThread
  public AnalyzedInfoItem$AnalyzeStateViewHolder_ViewBinding(final AnalyzedInfoItem.AnalyzeStateViewHolder target,
      View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception if the id is missing or has the wrong type; the quoted
    // text names the field in that error.
    target.tvAnalyzedNumber = Utils.findRequiredViewAsType(source, R.id.analyzed_number, "field 'tvAnalyzedNumber'", TextView.class);
    target.tvDetectedNumber = Utils.findRequiredViewAsType(source, R.id.detected_number, "field 'tvDetectedNumber'", TextView.class);
    target.groupImages = Utils.findRequiredViewAsType(source, R.id.group_images, "field 'groupImages'", Group.class);
    view = Utils.findRequiredView(source, R.id.image_arrow_right, "method 'onRecentlyAnalyzedViewClicked'");
    viewRecentlyAnalyzed = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // double tap opens the screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRecentlyAnalyzedViewClicked();
      }
    });
    // The list keeps the order image1 to image5, so holder index i maps to slot i + 1.
    target.imageViews = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.image1, "field 'imageViews'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.image2, "field 'imageViews'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.image3, "field 'imageViews'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.image4, "field 'imageViews'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.image5, "field 'imageViews'", ImageView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    AnalyzedInfoItem.AnalyzeStateViewHolder target = this.target;
    // A second unbind fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAnalyzedNumber = null;
    target.tvDetectedNumber = null;
    target.groupImages = null;
    target.imageViews = null;

    // Removing the listener drops the click path that still references the holder.
    viewRecentlyAnalyzed.setOnClickListener(null);
    viewRecentlyAnalyzed = null;
  }
}
