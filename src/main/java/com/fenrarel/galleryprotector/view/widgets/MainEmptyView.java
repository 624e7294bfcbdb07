/*
 * Empty-state panel for the main screen that switches between an idle message and a scanning
 * illustration. After inflation the child views are bound, and the direct children of the left and
 * right groups go to a RandomFadeAnimator that flickers them while the view is attached. A scan
 * line bounces up and down when the view is attached with a scan in progress, and detaching stops
 * both animations. setScanInProgress and setVisibility both funnel into updateViewState, which
 * applies changes only while the view is visible.
 */
package com.fenrarel.galleryprotector.view.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrarel.galleryprotector.R;

import butterknife.BindView;
import butterknife.ButterKnife;

public class MainEmptyView extends RelativeLayout {

    @BindView(R.id.text_main_empty)
    TextView textEmpty1;
    @BindView(R.id.empty_left)
    ViewGroup emptyLeft;
    @BindView(R.id.empty_right)
    ViewGroup emptyRight;
    @BindView(R.id.view_center_empty)
    View viewCenterEmpty;
    @BindView(R.id.view_center_empty_scanning)
    View viewCenterEmptyScanning;
    @BindView(R.id.scan_line)
    View scanLine;

    /**
     * Read by updateViewState on every change and by startAnimations on attach.
     */
    private boolean scanInProgress;

    private RandomFadeAnimator randomFadeAnimator = new RandomFadeAnimator();
    /**
     * Prevents a second up-and-down loop from stacking on a running one; reset whenever the loop
     * is stopped.
     */
    private boolean scanLineAnimationStarted;


    public MainEmptyView(Context context) {
        this(context, null);
    }

    public MainEmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        scanInProgress = false;
        scanLineAnimationStarted = false;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Binding must come before the addViews calls below, because emptyLeft and emptyRight stay
        // null until the binding fills them.
        ButterKnife.bind(this, this);

        // Only direct children are collected, so the fade set is fixed when inflation finishes.
        randomFadeAnimator.addViews(emptyLeft);
        randomFadeAnimator.addViews(emptyRight);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimations();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimations();
        super.onDetachedFromWindow();
    }

    private void startAnimations() {
        // The scan flag is consulted here only on attach; a later setScanInProgress changes the
        // text and illustrations but does not start or stop this loop.
        if (scanInProgress) {
            if (!scanLineAnimationStarted) {
                startScanLineAnimation();
                scanLineAnimationStarted = true;
            }
        } else {
            stopScanLineAnimation();
        }

        randomFadeAnimator.start();
    }

    private void stopAnimations() {
        stopScanLineAnimation();

        randomFadeAnimator.stop();
    }

    private void startScanLineAnimation() {
        // One pass moves the line up 56dp over 3000 ms, then back to 0 over another 3000 ms, then
        // calls itself again, so a full cycle takes 6 s until the listener is removed.
        float scanLineMovePosPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, getResources().getDisplayMetrics());

        scanLine.setTranslationY(0);
        scanLine.animate()
                .translationY(-scanLineMovePosPx)
                .setDuration(3000)
                .setInterpolator(new LinearInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        scanLine.animate()
                                .translationY(0f)
                                .setDuration(3000)
                                .setInterpolator(new LinearInterpolator())
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        startScanLineAnimation();
                                    }
                                });
                    }
                });
    }

    private void stopScanLineAnimation() {
        scanLine.clearAnimation();
        // The listener is cleared before cancel so that the end callbacks cannot re-enter
        // startScanLineAnimation and restart the loop.
        scanLine.animate().setListener(null).cancel();
        scanLineAnimationStarted = false;
    }

    private void updateViewState() {
        // While the view is hidden nothing is changed; the overridden setVisibility calls back
        // here, so the current state is applied once the view is shown.
        if (getVisibility() == VISIBLE) {
            if (scanInProgress) {
                viewCenterEmptyScanning.setVisibility(VISIBLE);
                viewCenterEmpty.setVisibility(GONE);
                textEmpty1.setText(R.string.scan_we_are_protecting_your_media);
            } else {
                viewCenterEmpty.setVisibility(VISIBLE);
                viewCenterEmptyScanning.setVisibility(GONE);
                textEmpty1.setText(R.string.album_empty_text);
            }
        }
    }

    public void setScanInProgress(boolean scanInProgress) {
        this.scanInProgress = scanInProgress;
        updateViewState();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        updateViewState();
    }
}
