/*
 * Connects the auto-hide fragment's views to its fields by id. It routes clicks on the
 * storage-access button to onClickRequestPermissions through a debouncing listener. unbind nulls
 * the same fields and removes the listener, and a second call throws.
 */
package com.fenrarel.galleryprotector.view.main.paged;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrarel.galleryprotector.R;

public class AutoHidePageFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bindings are active; unbind clears it and uses it to detect a repeated call.
   */
  private AutoHidePageFragment target;

  /**
   * Kept so unbind can remove the click listener from the button.
   */
  private View viewRequestPermissions;

  @UiThread
  public AutoHidePageFragment_ViewBinding(final AutoHidePageFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the layout; the quoted text names the
    // field in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_items, "field 'recyclerView'", RecyclerView.class);
    // Fields typed as plain View need no cast, so the untyped lookup is used.
    target.progressView = Utils.findRequiredView(source, R.id.progress_home, "field 'progressView'");
    target.permissionsView = Utils.findRequiredView(source, R.id.permissions_view, "field 'permissionsView'");
    target.snackbar = Utils.findRequiredView(source, R.id.snackbar, "field 'snackbar'");
    target.snackbarMessage = Utils.findRequiredViewAsType(source, R.id.snackbar_message, "field 'snackbarMessage'", TextView.class);
    target.snackbarAction = Utils.findRequiredViewAsType(source, R.id.snackbar_action, "field 'snackbarAction'", TextView.class);
    target.quickScanProgressView = Utils.findRequiredView(source, R.id.quick_scan_progress_view, "field 'quickScanProgressView'");
    target.tvQuickScanProgressValue = Utils.findRequiredViewAsType(source, R.id.quick_scan_progress_value, "field 'tvQuickScanProgressValue'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    // The button is looked up only for its click handler, and no fragment field holds it.
    view = Utils.findRequiredView(source, R.id.btn_storage_access, "method 'onClickRequestPermissions'");
    viewRequestPermissions = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // double tap sends one permission request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRequestPermissions();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AutoHidePageFragment target = this.target;
    // A second unbind fails here, before any field is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding views after unbinding.
    target.recyclerView = null;
    target.progressView = null;
    target.permissionsView = null;
    target.snackbar = null;
    target.snackbarMessage = null;
    target.snackbarAction = null;
    target.quickScanProgressView = null;
    target.tvQuickScanProgressValue = null;
    target.progressBar = null;

    // Removing the listener drops the click path back to the fragment.
    viewRequestPermissions.setOnClickListener(null);
    viewRequestPermissions = null;
  }
}
