/*
 * Binds MainEmptyView's fields to its children by id and nulls them again on unbind. No listeners
 * are installed, so unbind only clears fields. It is reached through ButterKnife.bind(this, this)
 * in MainEmptyView, so target and source are the same view.
 */
package com.fenrarel.galleryprotector.view.widgets;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import com.fenrarel.galleryprotector.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MainEmptyView_ViewBinding implements Unbinder {
  private MainEmptyView target;

  @UiThread
  public MainEmptyView_ViewBinding(MainEmptyView target) {
    this(target, target);
  }

  @UiThread
  public MainEmptyView_ViewBinding(MainEmptyView target, View source) {
    this.target = target;

    target.emptyLeft = Utils.findRequiredViewAsType(source, R.id.empty_left, "field 'emptyLeft'", ViewGroup.class);
    target.emptyRight = Utils.findRequiredViewAsType(source, R.id.empty_right, "field 'emptyRight'", ViewGroup.class);
    // Fields typed as plain View use findRequiredView, so only the view's presence is checked, not
    // its class.
    target.viewCenterEmpty = Utils.findRequiredView(source, R.id.view_center_empty, "field 'viewCenterEmpty'");
    target.viewCenterEmptyScanning = Utils.findRequiredView(source, R.id.view_center_empty_scanning, "field 'viewCenterEmptyScanning'");
    target.textEmpty1 = Utils.findRequiredViewAsType(source, R.id.text_main_empty, "field 'textEmpty1'", TextView.class);
    target.scanLine = Utils.findRequiredView(source, R.id.scan_line, "field 'scanLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MainEmptyView target = this.target;
    // A second unbind throws instead of silently clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emptyLeft = null;
    target.emptyRight = null;
    target.viewCenterEmpty = null;
    target.viewCenterEmptyScanning = null;
    target.textEmpty1 = null;
    target.scanLine = null;
  }
}
