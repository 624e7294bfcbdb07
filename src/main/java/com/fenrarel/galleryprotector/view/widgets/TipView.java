/*
 * Shows an inline prompt made of a message and two text buttons, inflated from R.layout.tip_view
 * into this RelativeLayout and wired by ButterKnife. Callers set it up through chained setters
 * that take strings or string resource ids. A click on either button first runs the listener
 * stored for that button, if there is one, and then hides the whole view. show and hide only
 * switch visibility between VISIBLE and GONE, so a hidden tip keeps its text and listeners.
 */
package com.fenrarel.galleryprotector.view.widgets;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.StringRes;

import com.fenrarel.galleryprotector.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class TipView extends RelativeLayout {

    @BindView(R.id.tv_message)
    TextView tvMessage;

    @BindView(R.id.btn_positive)
    TextView btnPositive;

    @BindView(R.id.btn_negative)
    TextView btnNegative;

    private View.OnClickListener onNegativeButtonClickListener;

    private View.OnClickListener onPositiveButtonClickListener;

    public TipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TipView(Context context) {
        super(context);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public TipView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public TipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Binding has to come after inflation so the ids can be found; every constructor runs
        // this, so the setters work right after construction.
        LayoutInflater.from(getContext()).inflate(R.layout.tip_view, this, true);
        ButterKnife.bind(this);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    /**
     * Passes the button itself as the clicked view, then hides the tip whether or not a listener
     * was set.
     */
    @OnClick(R.id.btn_negative)
    public void onButtonNegativeClicked() {
        if (onNegativeButtonClickListener != null)
            onNegativeButtonClickListener.onClick(btnNegative);

        hide();
    }

    @OnClick(R.id.btn_positive)
    public void onButtonPositiveClicked() {
        if (onPositiveButtonClickListener != null)
            onPositiveButtonClickListener.onClick(btnPositive);

        hide();
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    /**
     * Returns this so calls can be chained, as in setMessage(...).setPositiveButton(...).show().
     */
    public TipView setMessage(@StringRes int resId) {
        tvMessage.setText(resId);
        return this;
    }

    public TipView setMessage(String message) {
        tvMessage.setText(message);
        return this;
    }

    /**
     * Passing null clears any earlier listener, so the button then only hides the tip.
     */
    public TipView setPositiveButton(String text, @Nullable OnClickListener onClickListener) {
        btnPositive.setText(text);
        onPositiveButtonClickListener = onClickListener;
        return this;
    }

    public TipView setPositiveButton(@StringRes int resId, @Nullable OnClickListener onClickListener) {
        btnPositive.setText(resId);
        onPositiveButtonClickListener = onClickListener;
        return this;
    }

    public TipView setNegativeButton(String text, @Nullable OnClickListener onClickListener) {
        btnNegative.setText(text);
        onNegativeButtonClickListener = onClickListener;
        return this;
    }

    public TipView setNegativeButton(@StringRes int resId, @Nullable OnClickListener onClickListener) {
        btnNegative.setText(resId);
        onNegativeButtonClickListener = onClickListener;
        return this;
    }
}
