/*
 * Connects VaultPageFragment's view fields and its permission button click to the inflated layout,
 * and undoes that on unbind. The constructor assigns every field from the source view and
 * registers a debouncing click listener that calls onClickRequestPermissions. unbind nulls the
 * same fields, detaches the listener and drops the target, so it may run only once per binding.
 */
package com.fenrarel.galleryprotector.view.main.paged;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrarel.galleryprotector.R;
import com.fenrarel.galleryprotector.view.widgets.MainEmptyView;
import com.fenrarel.galleryprotector.view.widgets.TipView;

public class VaultPageFragment_ViewBinding implements Unbinder {
    private VaultPageFragment target;
    private View requestPermissionsButton;

    @UiThread
    public VaultPageFragment_ViewBinding(final VaultPageFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException if the id is absent or the view has
        // another type, so layout changes must keep these ids and types.
        target.coordinatorLayout = (CoordinatorLayout) Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
        target.filesList = (RecyclerView) Utils.findRequiredViewAsType(source, R.id.filesList, "field 'filesList'", RecyclerView.class);
        target.emptyView = (MainEmptyView) Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", MainEmptyView.class);
        target.permissionsView = Utils.findRequiredView(source, R.id.permissionLayout, "field 'permissionsView'");
        target.tipView = (TipView) Utils.findRequiredViewAsType(source, R.id.tipView, "field 'tipView'", TipView.class);
        View view = Utils.findRequiredView(source, R.id.appSettingsButton, "method 'onClickRequestPermissions'");
        requestPermissionsButton = view;
        // The debouncing listener drops further clicks until the current one has been handled, so
        // rapid taps call onClickRequestPermissions once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickRequestPermissions();
            }
        });
    }

    @Override
    public void unbind() {
        VaultPageFragment target = this.target;
        if (target == null) {
            // A second unbind fails here because the first one set target to null.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.coordinatorLayout = null;
            target.filesList = null;
            target.emptyView = null;
            target.permissionsView = null;
            target.tipView = null;
            // Detaching the listener stops the button from keeping a reference to the fragment.
            requestPermissionsButton.setOnClickListener(null);
            requestPermissionsButton = null;
        }
    }
}
