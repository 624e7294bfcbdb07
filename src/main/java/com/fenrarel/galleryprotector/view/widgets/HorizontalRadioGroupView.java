/*
 * Draws a horizontal row of radio circles joined by line segments, with one text label per item
 * above or below the row, and lets a tap choose one item. Items come from a styled text array read
 * once in the constructor. drawIndicators, drawLabels and onClick each recompute the same x
 * positions from calculateLabelPadding and the view width, so a change to the spacing in one of
 * them must be mirrored in the other two. setSelection, whether reached by a tap or called
 * directly, flips the selected flags, animates each changed item's rx from 0 to 1 or back,
 * notifies the listener and schedules a redraw. onDraw reads those flags and rx values to size the
 * filled inner dot.
 */
package com.fenrarel.galleryprotector.view.widgets;

import styleable.AttrIds;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.view.GestureDetectorCompat;
import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import com.fenrarel.galleryprotector.R;

import java.util.ArrayList;
import java.util.List;

public class HorizontalRadioGroupView extends View {

    /**
     * Sizes ending in DP or SP are converted to pixels with applyDimension at each point of use
     * rather than cached, so every method sees the current display metrics.
     */
    private static final float LINE_WIDTH_DP = 1f;
    private static final int CIRCLE_SIZE_DP = 20;
    private static final int CIRCLE_LINE_WIDTH_DP = 2;
    private static final int INDICATOR_SIZE_DP = 13;
    private static final int MIN_MIDDLE_MARGIN_DP = 16;
    private static final int LABEL_TOP_MARGIN_DP = 20;
    private static final int DEFAULT_LABEL_TEXT_SIZE_SP = 15;

    private static final int DEFAULT_LABEL_TEXT_COLOR = Color.BLACK;
    private static final int DEFAULT_INDICATOR_COLOR = 0xFFFE8C2C;
    private static final int DEFAULT_CIRCLE_COLOR = 0xFFCACACA;
    private static final int DEFAULT_LINE_COLOR = 0xFFFDC232;

    /**
     * Both draw methods compare only against LABEL_POSITION_TOP, so any other value lays the
     * labels out below the circles.
     */
    public static final int LABEL_POSITION_TOP = 1;
    public static final int LABEL_POSITION_BOTTOM = 2;

    private final int mLabelTextSize;
    private final int mLabelTextColor;
    private final int mIndicatorColor;
    private final int mCircleColor;
    private final int mLineColor;
    /**
     * The list keeps the order of the styled entries, and list indices are the positions passed to
     * setSelection and to the listener.
     */
    private final List<RadioItem> mItems = new ArrayList<>();

    /**
     * Starts as TOP and is changed nowhere in this class.
     */
    private int labelPosition = LABEL_POSITION_TOP;

    /**
     * Called with the new index after each selection change; it is not called when the already
     * selected item is chosen again.
     */
    public interface OnCheckChangedListener {
        void onCheckChanged(int position);
    }

    private static class RadioItem {
        final String label;
        boolean selected = false;
        /**
         * Scale from 0 to 1 for the filled inner dot: 0 hides it and 1 draws it at the full
         * INDICATOR_SIZE_DP diameter. ObjectAnimator drives it between those values.
         */
        float rx;

        private RadioItem(String label) {
            this.label = label;
        }

        // Accessed by ObjectAnimator through the "rx" property.
        public float getRx() {
            return rx;
        }

        public void setRx(float value) {
            this.rx = value;
        }
    }


    private GestureDetectorCompat gestureDetector;

    private Paint mLabelPaint;
    private Paint mCirclePaint;
    private Paint mSelectedCirclePaint;
    private Paint mLinePaint;
    private Paint mIndicatorPaint;
    private OnCheckChangedListener listener;

    public HorizontalRadioGroupView(Context context) {
        this(context, null);
    }

    public HorizontalRadioGroupView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, R.attr.radioLabelStyle);
    }

    public HorizontalRadioGroupView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The numeric indices below address the entries of AttrIds.horizontalRadioGroupView, and
        // each value falls back to its DEFAULT_ constant when the attribute is absent.
        TypedArray a = context.obtainStyledAttributes(attrs, AttrIds.horizontalRadioGroupView);

        // Index 4 of the styled array holds the entries. If the attribute is missing the array is
        // null and the view starts with no items.
        CharSequence entries[] = a.getTextArray(4);
        if (entries != null) {
            for (CharSequence entry : entries) {
                mItems.add(new RadioItem(entry.toString()));
            }
        }

        // The fallback is 15sp converted to whole pixels, which is then used both as the paint
        // text size and in the height math.
        mLabelTextSize = a.getDimensionPixelSize(3, (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                DEFAULT_LABEL_TEXT_SIZE_SP, getResources().getDisplayMetrics()
        ));
        mLabelTextColor = a.getColor(2, DEFAULT_LABEL_TEXT_COLOR);
        mIndicatorColor = a.getColor(1, DEFAULT_INDICATOR_COLOR);
        mCircleColor = a.getColor(0, DEFAULT_CIRCLE_COLOR);
        mLineColor = a.getColor(5, DEFAULT_LINE_COLOR);

        a.recycle();

        mLabelPaint = new Paint();
        mLabelPaint.setTextSize(mLabelTextSize);
        mLabelPaint.setColor(mLabelTextColor);
        mLabelPaint.setAntiAlias(true);

        mCirclePaint = new Paint();
        mCirclePaint.setColor(mCircleColor);
        mCirclePaint.setStyle(Paint.Style.STROKE);
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setStrokeWidth(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, CIRCLE_LINE_WIDTH_DP, getResources().getDisplayMetrics()));

        mSelectedCirclePaint = new Paint();
        mSelectedCirclePaint.setColor(mIndicatorColor);
        mSelectedCirclePaint.setStyle(Paint.Style.STROKE);
        mSelectedCirclePaint.setAntiAlias(true);
        mSelectedCirclePaint.setStrokeWidth(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, CIRCLE_LINE_WIDTH_DP, getResources().getDisplayMetrics()));

        mLinePaint = new Paint();

        mLinePaint.setStrokeWidth(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, LINE_WIDTH_DP, getResources().getDisplayMetrics()));
        mLinePaint.setColor(mLineColor);

        mIndicatorPaint = new Paint();
        mIndicatorPaint.setStyle(Paint.Style.FILL);
        mIndicatorPaint.setAntiAlias(true);
        mIndicatorPaint.setColor(mIndicatorColor);

        // Only onSingleTapUp acts, so drags, flings and long presses never change the selection.
        gestureDetector =
                new GestureDetectorCompat(context, new GestureDetector.OnGestureListener() {
                    @Override
                    public boolean onDown(MotionEvent e) {
                        return false;
                    }

                    @Override
                    public void onShowPress(MotionEvent e) {

                    }

                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        onClick(e.getX(), e.getY());
                        return true;
                    }

                    @Override
                    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                        return false;
                    }

                    @Override
                    public void onLongPress(MotionEvent e) {

                    }

                    @Override
                    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                        return false;
                    }
                });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);

        super.onMeasure(width, height);
    }

    /**
     * With EXACTLY or AT_MOST the parent spec is passed through unchanged, so the view fills the
     * size it is offered. Only UNSPECIFIED falls back to calculateMinWidth, wrapped as EXACTLY.
     */
    private int measureWidth(int measureSpec) {
        int result;
        int mode = MeasureSpec.getMode(measureSpec);
        if (mode == MeasureSpec.EXACTLY || mode == MeasureSpec.AT_MOST) {
            result = measureSpec;
        } else {
            result = MeasureSpec.makeMeasureSpec(calculateMinWidth(), MeasureSpec.EXACTLY);
        }

        return result;
    }

    private int measureHeight(int measureSpec) {
        int result;
        int mode = MeasureSpec.getMode(measureSpec);
        if (mode == MeasureSpec.EXACTLY || mode == MeasureSpec.AT_MOST) {
            result = measureSpec;
        } else {
            result = MeasureSpec.makeMeasureSpec(calculateMinHeight(), MeasureSpec.EXACTLY);
        }

        return result;
    }

    /**
     * Adds n-1 margins and n-1 circle widths, then one radius plus labelPadding on each side. At
     * density 1 with 3 items and labelPadding 20: 2*16 + 2*20 = 72, plus (10 + 20) * 2 = 60,
     * giving 132 px. An empty list gives 0.
     */
    private int calculateMinWidth() {
        int result = 0;
        float middleMargin = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                MIN_MIDDLE_MARGIN_DP, getResources().getDisplayMetrics()
        );
        float circleSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                CIRCLE_SIZE_DP, getResources().getDisplayMetrics()
        );

        if (!mItems.isEmpty()) {
            result = (int) ((int) (result +
                    ((mItems.size() - 1) * middleMargin)) +
                    ((mItems.size() - 1) * circleSize));

            int labelPadding = calculateLabelPadding();
            // The compound += narrows the float sum back to int, which drops any fraction.
            result += (((float) circleSize / 2) + labelPadding) * 2f;
        }

        return result;
    }

    /**
     * Returns the extra room, beyond a circle radius, that is needed so the first and last labels
     * can be centred on their circles without being cut off. For example, a first label 60 px wide
     * and a last one 40 px wide with a 20 px circle give max(10, 30, 20) - 10 = 20. When both
     * labels are narrower than the circle the result is 0.
     */
    private int calculateLabelPadding() {
        int labelPadding = 0;
        if (!mItems.isEmpty()) {
            float circleSize = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    CIRCLE_SIZE_DP, getResources().getDisplayMetrics()
            );
            int firstLabelWidth = (int) mLabelPaint.measureText(mItems.get(0).label);
            int lastLabelWidth = (int) mLabelPaint.measureText(mItems.get(mItems.size() - 1).label);
            labelPadding = (int) ((int) Math.max(circleSize / 2, Math.max(firstLabelWidth / 2, lastLabelWidth / 2))
                    - (circleSize / 2));
        }
        return labelPadding;
    }

    /**
     * At density 1 with 15 px text: (20 + 2) + 20 + 15 = 57 px. The result does not depend on the
     * number of items or on labelPosition.
     */
    private int calculateMinHeight() {
        // circle size plus its stroke width
        float circleSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                CIRCLE_SIZE_DP + CIRCLE_LINE_WIDTH_DP, getResources().getDisplayMetrics()
        );
        float labelTopMarging = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                LABEL_TOP_MARGIN_DP, getResources().getDisplayMetrics()
        );
        return (int) (circleSize + labelTopMarging + mLabelTextSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Circles and lines are drawn first, so label text is painted over them wherever the two
        // overlap.
        drawIndicators(canvas);
        drawLabels(canvas);
    }

    private void drawLabels(Canvas canvas) {
        float circleSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                CIRCLE_SIZE_DP, getResources().getDisplayMetrics()
        );
        float topPadding = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                LABEL_TOP_MARGIN_DP, getResources().getDisplayMetrics()
        );
        int labelPadding = calculateLabelPadding();
        // The first centre is one labelPadding plus a radius from the left edge, which matches the
        // side space reserved by calculateMinWidth.
        float moveX = labelPadding + ((float) circleSize / 2);

        float y;
        // The y value is the text baseline. With labels on top, the baseline sits one text size
        // down from the top edge; below, it follows the circle and the top margin.
        if (labelPosition == LABEL_POSITION_TOP) {
            y = mLabelTextSize;
        } else {
            y = circleSize + topPadding + (mLabelTextSize / 2);
        }
        // The step places the last centre at width - labelPadding - radius. For example, width
        // 132, padding 20 and circle 20 give (132 - 40 - 20) / 2 = 36, so the centres fall at 30,
        // 66 and 102.
        float step = ((float) (canvas.getWidth() - labelPadding * 2 - circleSize)) / (mItems.size() - 1);
        for (RadioItem item : mItems) {
            float textWidth = mLabelPaint.measureText(item.label);
            canvas.drawText(item.label, moveX - (textWidth / 2), y, mLabelPaint);
            moveX += step;
        }
    }

    private void drawIndicators(Canvas canvas) {
        float circleSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                CIRCLE_SIZE_DP, getResources().getDisplayMetrics()
        );
        float indicatorSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                INDICATOR_SIZE_DP, getResources().getDisplayMetrics()
        );
        int labelPadding = calculateLabelPadding();
        float moveX = labelPadding + ((float) circleSize / 2);
        float y;
        if (labelPosition == LABEL_POSITION_TOP) {
            // With labels on top, the circle centre sits below the label text and the top margin,
            // shifted up by 4 px. With labels below, it sits one radius plus 4 px from the top.
            y = mLabelTextSize + circleSize / 2 +
                    TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, LABEL_TOP_MARGIN_DP, getResources().getDisplayMetrics()
                    ) - 4f;
        } else {
            y = circleSize / 2f + 4f;
        }
        float step = ((float) (canvas.getWidth() - labelPadding * 2 - circleSize)) / (mItems.size() - 1);
        for (int i = 0; i < mItems.size(); i++) {
            if (mItems.get(i).selected) {
                canvas.drawCircle(moveX, y, circleSize / 2, mSelectedCirclePaint);
            } else {
                canvas.drawCircle(moveX, y, circleSize / 2, mCirclePaint);
            }
            // rx scales the full 13dp diameter, and the radius used below is half of that product.
            float rx = indicatorSize * mItems.get(i).rx;

            // A deselected item whose rx is still shrinking toward 0 keeps drawing, so its dot
            // fades out visibly instead of vanishing at once.
            if (mItems.get(i).selected || mItems.get(i).rx != 0f) {
                canvas.drawCircle(moveX, y, rx / 2, mIndicatorPaint);
            }


            // Each segment runs from the right edge of one circle to the left edge of the next, so
            // n items get n-1 lines.
            if (i < mItems.size() - 1) {
                canvas.drawLine(
                        moveX + (float) circleSize / 2,
                        y,
                        moveX + step - (float) circleSize / 2,
                        y,
                        mLinePaint
                );
            }

            moveX += step;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Always returning true keeps the later events of each gesture coming to this view, which
        // the detector needs in order to recognise a tap.
        gestureDetector.onTouchEvent(event);
        return true;
    }

    private void onClick(float x, float y) {
        float circleSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                CIRCLE_SIZE_DP, getResources().getDisplayMetrics()
        );
        float topPadding = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                LABEL_TOP_MARGIN_DP, getResources().getDisplayMetrics()
        );
        int labelPadding = calculateLabelPadding();

        float moveX = labelPadding + ((float) circleSize / 2);
        // Uses getWidth() where the draw methods use the canvas width, so the hit areas line up
        // with what is drawn only while those two widths match.
        float step = ((float) (getWidth() - labelPadding * 2 - circleSize)) / (mItems.size() - 1);
        for (int i = 0; i < mItems.size(); i++) {
            if (!mItems.get(i).selected) {
                // The hit box spans a full circle width on each side of the centre. Vertically it
                // runs from one radius above the top edge down past the circle, the label margin
                // and the text. At density 1 that is -10 to 10 + 20 + 20 + 15 = 65. The same box
                // is used for both label positions.
                RectF rect =
                        new RectF(
                                moveX - circleSize,
                                circleSize / 2 - circleSize,
                                moveX + circleSize,
                                circleSize / 2 + circleSize + topPadding + mLabelTextSize
                );
                if (rect.contains(x, y)) {
                    setSelection(i);
                    // When hit areas of neighbouring items overlap, the leftmost unselected item
                    // wins. The selected item is skipped, so tapping it does nothing.
                    break;
                }
            }
            moveX += step;
        }
    }

    public void setOnCheckChangedListener(OnCheckChangedListener listener) {
        this.listener = listener;
    }

    /**
     * position must be a valid index, because mItems.get throws for anything outside 0 to size-1.
     */
    public void setSelection(int position) {
        // Returning here means choosing the current item again starts no animation, calls no
        // listener and causes no redraw.
        if (mItems.get(position).selected) {
            return;
        }

        for (int i = 0; i < mItems.size(); i++) {
            if (mItems.get(i).selected) {
                mItems.get(i).selected = false;
                // The item being deselected shrinks its dot from 1 to 0 over 200 ms, and every
                // frame posts an invalidate so onDraw sees the new rx.
                ObjectAnimator animator = ObjectAnimator.ofFloat(mItems.get(i), "rx", 1f, 0f);
                animator.addUpdateListener(animation -> postInvalidateOnAnimation());
                animator.setInterpolator(new FastOutLinearInInterpolator());
                animator.setDuration(200);
                animator.start();
            } else if (position == i) {
                // The newly chosen item grows its dot from 0 to 1 over 200 ms. The selected flag
                // is set at once, so hit-testing and drawing treat it as chosen while the dot is
                // still growing.
                mItems.get(i).selected = true;
                ObjectAnimator animator = ObjectAnimator.ofFloat(mItems.get(i), "rx", 0f, 1f);
                animator.addUpdateListener(animation -> postInvalidateOnAnimation());
                animator.setInterpolator(new LinearOutSlowInInterpolator());
                animator.setDuration(200);
                animator.start();
            }
        }

        // The listener runs synchronously, before either animation has finished.
        if (listener != null) {
            listener.onCheckChanged(position);
        }

        postInvalidateOnAnimation();
    }
}
