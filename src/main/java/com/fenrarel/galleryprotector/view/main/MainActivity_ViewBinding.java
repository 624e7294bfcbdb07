/*
 * Binds MainActivity's views and click handlers to the inflated layout. The constructor looks up
 * each view by id in source and stores it in a field of the target. It also attaches debounced
 * click listeners that forward to the target's handler methods. unbind undoes this by nulling the
 * target's fields and removing the listeners, and it may run only once per binding. The
 * constructor is meant to run on the UI thread, and each id it looks up must exist in source or
 * the lookup throws.
 */
package com.fenrarel.galleryprotector.view.main;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import com.google.android.material.navigation.NavigationView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrarel.galleryprotector.R;
import com.fenrarel.galleryprotector.view.widgets.MainEmptyView;
import com.fenrarel.galleryprotector.view.widgets.scangallery.ImageScanGalleryView;
import com.github.clans.fab.FloatingActionMenu;

public class MainActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value here marks the binding as already released.
     */
    private MainActivity target;

    /**
     * These eight views are kept only so unbind can remove their click listeners. Five of them
     * (fab delete, restore, share, promo dismiss and scan header) have no field on the target at
     * all.
     */
    private View viewFabBackground;
    private View viewLockPromoMessage;
    private View viewPlayPause;
    private View viewFabDelete;
    private View viewLockPromoDismiss;
    private View viewFabRestore;
    private View viewFabShare;
    private View viewScanHeader;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing from source or the view is not of the given
        // class; the quoted text names the field in that error message.
        target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.main_coordinator_layout, "field 'coordinatorLayout'", CoordinatorLayout.class);
        target.filesList = Utils.findRequiredViewAsType(source, R.id.list, "field 'filesList'", RecyclerView.class);
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", MainEmptyView.class);
        target.fab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fab'", FloatingActionMenu.class);
        // A view can be both a target field and a click source: it is found once, then stored in
        // the target field and in the local listener field.
        view = Utils.findRequiredView(source, R.id.fab_menu_bg, "field 'fabBackground' and method 'onClickFabBackground'");
        target.fabBackground = view;
        viewFabBackground = view;
        // Taps that arrive before the main thread has re-enabled clicks after an earlier one are
        // dropped, so a fast double tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // target here is the constructor parameter, not the field, so clearing the field
                // in unbind does not stop this call; only removing the listener there does.
                target.onClickFabBackground();
            }
        });
        target.main = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'main'", DrawerLayout.class);
        target.navigationView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navigationView'", NavigationView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // The description names both the field and the handler, so a missing id reports which of
        // them needed it.
        view = Utils.findRequiredView(source, R.id.lock_promo_message, "field 'lockPromoMessage' and method 'onClickLockPromo'");
        target.lockPromoMessage = view;
        viewLockPromoMessage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickLockPromo();
            }
        });
        target.textLockPromoMessage = Utils.findRequiredViewAsType(source, R.id.text_lock_promo_message, "field 'textLockPromoMessage'", TextView.class);
        target.buttonLockPromoSetupAction = Utils.findRequiredViewAsType(source, R.id.button_lock_promo_setup, "field 'buttonLockPromoSetupAction'", TextView.class);
        // The bottom sheet and its shadow are bound as plain View, so no type check is made on
        // them.
        target.scanBottomSheet = Utils.findRequiredView(source, R.id.bottom_sheet, "field 'scanBottomSheet'");
        target.scanBottomSheetShadow = Utils.findRequiredView(source, R.id.bottom_sheet_shadow, "field 'scanBottomSheetShadow'");
        target.galleryView = Utils.findRequiredViewAsType(source, R.id.gallery, "field 'galleryView'", ImageScanGalleryView.class);
        target.textScanProgress = Utils.findRequiredViewAsType(source, R.id.text_scan_progress, "field 'textScanProgress'", TextView.class);
        target.textScanStatus = Utils.findRequiredViewAsType(source, R.id.text_scan_status_message, "field 'textScanStatus'", TextView.class);
        target.textScanStatusCollapsed = Utils.findRequiredViewAsType(source, R.id.text_scan_status_collapsed, "field 'textScanStatusCollapsed'", TextView.class);
        target.textScanProgressCollapsed = Utils.findRequiredViewAsType(source, R.id.text_scan_progress_collapsed, "field 'textScanProgressCollapsed'", TextView.class);
        target.scanProgressBar = Utils.findRequiredViewAsType(source, R.id.scan_progress, "field 'scanProgressBar'", ProgressBar.class);
        view = Utils.findRequiredView(source, R.id.button_play_pause, "field 'buttonPlayPause' and method 'onClickScanPlayPause'");
        // castView checks that the view already found is an ImageView, giving the field a typed
        // reference while the listener stays on the plain View.
        target.buttonPlayPause = Utils.castView(view, R.id.button_play_pause, "field 'buttonPlayPause'", ImageView.class);
        viewPlayPause = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickScanPlayPause();
            }
        });
        // Only a click handler is bound for this id; the activity gets no field for this view.
        view = Utils.findRequiredView(source, R.id.fab_delete, "method 'onClickFabDelete'");
        viewFabDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickFabDelete();
            }
        });
        view = Utils.findRequiredView(source, R.id.fab_restore, "method 'onClickFabRestore'");
        viewFabRestore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickFabRestore();
            }
        });
        view = Utils.findRequiredView(source, R.id.fab_share, "method 'onClickFabShare'");
        viewFabShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickFabShare();
            }
        });
        view = Utils.findRequiredView(source, R.id.button_lock_promo_dismiss, "method 'onClickLockPromoDismiss'");
        viewLockPromoDismiss = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickLockPromoDismiss();
            }
        });
        view = Utils.findRequiredView(source, R.id.scan_bottom_sheet_header, "method 'onClickScanHeader'");
        viewScanHeader = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickScanHeader();
            }
        });
    }

    /**
     * Releases everything the constructor set. Calling it a second time throws, because the first
     * call leaves target null.
     */
    @Override
    @CallSuper
    public void unbind() {
        MainActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the field work, so a repeated call fails at the check above instead of
        // running again.
        this.target = null;

        // Nulling the target's fields in this order has no dependency between them; each field set
        // in the constructor is cleared exactly once here.
        target.coordinatorLayout = null;
        target.filesList = null;
        target.emptyView = null;
        target.fab = null;
        target.fabBackground = null;
        target.main = null;
        target.navigationView = null;
        target.toolbar = null;
        target.lockPromoMessage = null;
        target.textLockPromoMessage = null;
        target.buttonLockPromoSetupAction = null;
        target.scanBottomSheet = null;
        target.scanBottomSheetShadow = null;
        target.galleryView = null;
        target.textScanProgress = null;
        target.textScanStatus = null;
        target.textScanStatusCollapsed = null;
        target.textScanProgressCollapsed = null;
        target.scanProgressBar = null;
        target.buttonPlayPause = null;

        // Removing each listener drops the view's reference to the anonymous listener, which holds
        // the activity; the stored view is then nulled too.
        viewFabBackground.setOnClickListener(null);
        viewFabBackground = null;
        viewLockPromoMessage.setOnClickListener(null);
        viewLockPromoMessage = null;
        viewPlayPause.setOnClickListener(null);
        viewPlayPause = null;
        viewFabDelete.setOnClickListener(null);
        viewFabDelete = null;
        viewFabRestore.setOnClickListener(null);
        viewFabRestore = null;
        viewFabShare.setOnClickListener(null);
        viewFabShare = null;
        viewLockPromoDismiss.setOnClickListener(null);
        viewLockPromoDismiss = null;
        viewScanHeader.setOnClickListener(null);
        viewScanHeader = null;
    }
}
