/*
 * Connects the main paged activity's layout to its fields: toolbar, action button, bottom
 * navigation, coordinator root, snackbar parts, pager, ads container and status-bar background.
 * The action button's single lookup serves both its field and its click handler, and clicks reach
 * onClick through a debouncing listener. unbind nulls every bound field and removes that listener,
 * and a second call throws.
 */
package com.fenrarel.galleryprotector.view.main.paged;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrarel.galleryprotector.R;
import com.fenrarel.galleryprotector.view.widgets.BottomNavigationView;
import com.fenrarel.galleryprotector.view.widgets.CustomViewPager;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class MainPagedActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bindings are active; unbind clears it and uses it to detect a repeated call.
   */
  private MainPagedActivity target;

  /**
   * Kept so unbind can remove the action button's click listener.
   */
  private View viewFab;

  @UiThread
  public MainPagedActivity_ViewBinding(final MainPagedActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // One lookup serves both the fab field and the onClick handler; the quoted text names both in
    // the error if the id is missing.
    view = Utils.findRequiredView(source, R.id.action_button, "field 'fab' and method 'onClick'");
    // castView checks that the found view is a FloatingActionButton before it is assigned.
    target.fab = Utils.castView(view, R.id.action_button, "field 'fab'", FloatingActionButton.class);
    viewFab = view;
    // The debouncing listener ignores further clicks until the current one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    // The remaining lookups are field-only and throw if an id is absent or has the wrong type.
    target.bottomNavigationView = Utils.findRequiredViewAsType(source, R.id.bottom_navigation_view, "field 'bottomNavigationView'", BottomNavigationView.class);
    target.mainView = Utils.findRequiredViewAsType(source, R.id.main_view, "field 'mainView'", CoordinatorLayout.class);
    target.snackbar = Utils.findRequiredView(source, R.id.snackbar, "field 'snackbar'");
    target.snackbarMessage = Utils.findRequiredViewAsType(source, R.id.snackbar_message, "field 'snackbarMessage'", TextView.class);
    target.snackbarAction = Utils.findRequiredViewAsType(source, R.id.snackbar_action, "field 'snackbarAction'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", CustomViewPager.class);
    target.adsContainer = Utils.findRequiredViewAsType(source, R.id.ads_container, "field 'adsContainer'", ViewGroup.class);
    target.viewStatusBarBackground = Utils.findRequiredView(source, R.id.view_status_bar_background, "field 'viewStatusBarBackground'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MainPagedActivity target = this.target;
    // A second unbind fails here, before any field is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set by the constructor is nulled, so the activity stops holding these views.
    target.toolbar = null;
    target.fab = null;
    target.bottomNavigationView = null;
    target.mainView = null;
    target.snackbar = null;
    target.snackbarMessage = null;
    target.snackbarAction = null;
    target.viewPager = null;
    target.adsContainer = null;
    target.viewStatusBarBackground = null;

    // The listener is removed through the saved view because the fab field has just been nulled.
    viewFab.setOnClickListener(null);
    viewFab = null;
  }
}
