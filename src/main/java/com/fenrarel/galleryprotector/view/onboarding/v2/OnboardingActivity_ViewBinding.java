/*
 * Connects OnboardingActivity to its layout: the pager, the page indicator and the continue button
 * are looked up by id. A debounced click on the button calls onContinueClick with the clicked
 * view. unbind, allowed once, nulls those fields and removes the listener.
 */
package com.fenrarel.galleryprotector.view.onboarding.v2;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrarel.galleryprotector.R;

import me.relex.circleindicator.CircleIndicator;

public class OnboardingActivity_ViewBinding implements Unbinder {
    private OnboardingActivity target;

    /**
     * Same view as mCtaButton, kept untyped so unbind can clear its listener after the target's
     * field is gone.
     */
    private View viewCtaButton;

    @UiThread
    public OnboardingActivity_ViewBinding(OnboardingActivity target, View source) {
        this.target = target;

        View view;
        target.mPager = Utils.findRequiredViewAsType(source, R.id.onboarding_viewPager, "field 'mPager'", ViewPager.class);
        target.mPagerIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mPagerIndicator'", CircleIndicator.class);
        // Found once as a plain View, then cast to Button for the field; a missing id throws with
        // a message naming both the field and the method.
        view = Utils.findRequiredView(source, R.id.onboarding_nextCta_button, "field 'mCtaButton' and method 'onContinueClick'");
        target.mCtaButton = Utils.castView(view, R.id.onboarding_nextCta_button, "field 'mCtaButton'", Button.class);
        viewCtaButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The clicked view is passed through, so onContinueClick receives the button
                // itself.
                target.onContinueClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        OnboardingActivity target = this.target;
        // A second unbind throws here, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPager = null;
        target.mPagerIndicator = null;
        target.mCtaButton = null;

        viewCtaButton.setOnClickListener(null);
        viewCtaButton = null;
    }
}
