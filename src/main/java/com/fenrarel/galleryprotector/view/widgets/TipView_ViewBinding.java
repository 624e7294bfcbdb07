/*
 * Connects a TipView to its child views. The constructor looks up the message text and both
 * buttons by id inside the source view, stores them in the target's fields and sends button clicks
 * to the target's click methods. unbind undoes this by clearing the fields and the click
 * listeners, and it may be called only once.
 */
package com.fenrarel.galleryprotector.view.widgets;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import com.fenrarel.galleryprotector.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TipView_ViewBinding implements Unbinder {
	private TipView target;

	private View btnPositiveView;
	private View btnNegativeView;

	@UiThread
	public TipView_ViewBinding(TipView target) {
		// Uses the TipView itself as the root in which the child ids are searched.
		this(target, target);
	}

	@UiThread
	public TipView_ViewBinding(final TipView target, View source) {
		this.target = target;

		View view;
		target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", TextView.class);
		view = Utils.findRequiredView(source, R.id.btn_positive, "field 'btnPositive' and method 'onButtonPositiveClicked'");
		target.btnPositive = Utils.castView(view, R.id.btn_positive, "field 'btnPositive'", TextView.class);
		btnPositiveView = view;
		// The debouncing listener ignores repeat taps that arrive before it re-enables itself.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onButtonPositiveClicked();
			}
		});
		view = Utils.findRequiredView(source, R.id.btn_negative, "field 'btnNegative' and method 'onButtonNegativeClicked'");
		target.btnNegative = Utils.castView(view, R.id.btn_negative, "field 'btnNegative'", TextView.class);
		btnNegativeView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onButtonNegativeClicked();
			}
		});
	}

	@Override
	@CallSuper public void unbind() {
		TipView target = this.target;
		// A second call fails here, because the first call set target to null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tvMessage = null;
		target.btnPositive = null;
		target.btnNegative = null;

		btnPositiveView.setOnClickListener(null);
		btnPositiveView = null;
		btnNegativeView.setOnClickListener(null);
		btnNegativeView = null;
	}
}
