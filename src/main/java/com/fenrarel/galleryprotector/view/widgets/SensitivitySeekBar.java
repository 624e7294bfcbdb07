/*
 * Vertical slider in which progress from 0 to 1 moves a drawable handle down a white line that
 * bends around it. Optional labels on the left grow and turn bold near the handle, and they scroll
 * when they don't fit. Size changes recompute the line position, the cached path and the label
 * spacing. Progress changes from touch or setProgress rebuild the path, redraw and notify the
 * listener. Dragging begins only when a touch lands on the handle's square.
 */
package com.fenrarel.galleryprotector.view.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.fenrarel.galleryprotector.R;

/**
 * This SensitivitySeekBar draws the tuning line as a path.
 * The path is built from the line x, the handle size and
 * the position of the handle.
 * Line x is set to (getWidth() - getPaddingRight() - handleSize/2f - handleLineOffset).
 */

public class SensitivitySeekBar extends View {
    /**
     * isTouched carries the drag state at the moment of the call; isUser is true for touch-driven
     * updates and false for setProgress.
     */
    public interface SensitivitySeekBarListener {
        void onSeekBarUpdated(float progress, boolean isTouched, boolean isUser);
    }

    public interface SensitivitySeekBarLabelProvider {
        int getCount();

        String getLabel(final int index);
    }

    private Drawable handleDrawable;
    private Paint linePaint, scalePaint;
    private Path linePath;
    private float progress;
    private float lineX;
    private float handleSize;
    private float scaleTextSize;
    /**
     * Gap between the finger and the handle centre at ACTION_DOWN, subtracted while dragging so
     * the handle does not jump under the finger.
     */
    private float dY;

    private SensitivitySeekBarLabelProvider labelProvider;

    private float scaleWidth;

    private float scaleLeftMargin;
    private float handleLineOffset;

    private float handleTopBottomPadding;

    private boolean isDragging = false;
    private SensitivitySeekBarListener listener;

    private float labelHeight;
    private float scaleToLineMargin;
    /**
     * Increased on every listener update made while not dragging, which covers each touch release
     * and each setProgress outside a drag.
     */
    private int movesCounter;
    private int scaleHeight;
    /**
     * Vertical distance between successive labels; scaleHeight is the total height the labels
     * want, or 0 without a provider.
     */
    private float scaleStep;

    {
        // The initializer runs before any constructor body, so the paints and path exist by the
        // time initView configures them.
        progress = 0.5f;
        lineX = 0.5f;
        dY = 0.0f;
        scaleHeight = 0;
        scaleStep = 0.0f;
        linePaint = new Paint();
        scalePaint = new Paint();
        linePath = new Path();
        labelProvider = null;
        listener = null;
        movesCounter = 0;
    }

    public SensitivitySeekBar(Context context) {
        super(context);
        initView();
    }

    public SensitivitySeekBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    public SensitivitySeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    private void initView() {
        handleDrawable = ContextCompat.getDrawable(getContext(), R.drawable.sensitivity_seekbar_handle);

        float lineWeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());

        linePaint.setColor(Color.WHITE);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(lineWeight);

        scalePaint.setAntiAlias(true);
        scalePaint.setDither(true);
        scalePaint.setFilterBitmap(true);
        scalePaint.setColor(Color.BLACK);
        scalePaint.setStyle(Paint.Style.FILL);
        scalePaint.setTypeface(Typeface.SANS_SERIF);

        scaleTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        scalePaint.setTextSize(scaleTextSize);

        labelHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());

        handleSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());

        scaleWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());

        scaleLeftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        handleLineOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());

        scaleToLineMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());

        handleDrawable.setBounds(0, 0, (int) handleSize, (int) handleSize);

        // Travel margins of two thirds of a handle keep the handle's square inside the view at
        // progress 0 and 1.
        handleTopBottomPadding = (2.0f * handleSize) / 3.0f;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int widthMode = MeasureSpec.getMode(widthSpec);
        int widthSize = MeasureSpec.getSize(widthSpec);

        int desiredWidth = calculateDesiredWidth();
        int measuredWidth = widthSize;

        // EXACTLY keeps the parent's width, AT_MOST shrinks to the desired width when that is
        // smaller, and UNSPECIFIED asks for the desired width; the height spec passes through
        // unchanged.
        switch (widthMode) {
            case MeasureSpec.EXACTLY:
                measuredWidth = widthSize;
                break;
            case MeasureSpec.AT_MOST:
                measuredWidth = Math.min(desiredWidth, widthSize);
                break;
            case MeasureSpec.UNSPECIFIED:
                measuredWidth = desiredWidth;
                break;
            default:
        }

        super.onMeasure(MeasureSpec.makeMeasureSpec(measuredWidth, widthMode), heightSpec);
    }

    private int calculateDesiredWidth() {
        return (int) (getPaddingLeft() + scaleWidth + scaleLeftMargin + scaleToLineMargin + handleLineOffset + handleSize + getPaddingRight());
    }

    private float getHandleY() {
        // Maps progress onto the band between the margins. With a 100 px handle and a 600 px
        // height, the margin is 66.7 and the band 466.7, so progress 0.5 puts the handle centre at
        // 300.
        return handleTopBottomPadding + (getHeight() - (2.0f * handleTopBottomPadding)) * progress;
    }

    private float getLabelScale(float labelY) {
        float diff = Math.abs(labelY - getHandleY());

        // Labels within 1.5 steps of the handle scale linearly from 1.4 at the handle down to 1.0.
        // With scaleStep 100, a distance of 75 gives 1.4 − 0.4 × 75 / 150 = 1.2.
        if (diff <= scaleStep * 1.5f) {
            return (1.4f - (0.4f * diff) / (scaleStep * 1.5f));
        }

        return 1.0f;
    }

    private int calculateScaleHeight() {
        if (labelProvider != null) {
            // Asks for one handle size per label plus one more. Ten labels with a 100 px handle
            // need 1100 px, more than a 600 px view, which turns on scrolling in onDraw.
            return (int) Math.max(getHeight(), handleSize * (labelProvider.getCount() + 1));
        } else {
            return 0;
        }
    }

    private float calculateScaleStep(int scaleHeight) {
        // Overflowing labels are spaced one handle apart. Otherwise they spread over the height
        // minus one handle, for example (600 − 100) / (5 − 1) = 125 px for five labels.
        if (scaleHeight > getHeight()) {
            return handleSize;
        } else {
            if (labelProvider != null) {
                return (getHeight() - handleSize) / (labelProvider.getCount() - 1);
            } else {
                return 0.0f;
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Puts the handle centre, lineX + handleLineOffset, half a handle inside the right
        // padding. Width 400, no padding, handle 100 and offset 20 give lineX 330 and a centre at
        // 350.
        lineX = (getWidth() - getPaddingRight() - handleSize / 2.0f - handleLineOffset);

        // The path is cached, so it must be rebuilt whenever lineX, the height or progress
        // changes.
        updatePath();

        scaleHeight = calculateScaleHeight();
        scaleStep = calculateScaleStep(scaleHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (canvas == null) return;

        if (labelProvider != null) {
            float y = labelHeight + handleSize / 2.0f;

            float translateY = 0.0f;
            // Overflowing labels scroll with progress. The column moves up by scaleHeight − height
            // − handleSize at progress 1, which is 400 px for 1100, 600 and 100.
            if (scaleHeight > getHeight()) {
                translateY = (scaleHeight - getHeight() - handleSize) * progress;
            }

            canvas.translate(0, -translateY);
            if (labelProvider != null) {
                for (int i = 0; i < labelProvider.getCount(); i++) {
                    // The label's on-screen y after scrolling is compared with the handle, so the
                    // enlarged label is the one visually beside it.
                    float scale = getLabelScale(y - translateY);

                    scalePaint.setTextSize(scaleTextSize * scale);
                    if (scale > 1.3f) {
                        scalePaint.setFakeBoldText(true);
                    } else {
                        scalePaint.setFakeBoldText(false);
                    }

                    String label = labelProvider.getLabel(i);
                    // x falls from scaleLeftMargin at scale 1.0 to 0 at 1.4, shifting enlarged
                    // labels left so their wider text stays in the column.
                    canvas.drawText(label, scaleLeftMargin - scaleLeftMargin * (scale - 1.0f) / 0.4f, y, scalePaint);

                    y += scaleStep;
                }
            }

            canvas.translate(0, translateY);
        }

        canvas.drawPath(linePath, linePaint);

        // lastX is the handle's left edge: its centre, lineX + handleLineOffset, minus half its
        // size.
        float lastX = lineX - handleSize / 2.0f + handleLineOffset;
        float lastY = getHandleY() - handleSize / 2.0f;
        canvas.translate(lastX, lastY);

        handleDrawable.draw(canvas);

        canvas.translate(-lastX, -lastY);
    }

    private void updatePath() {
        linePath.reset();

        linePath.moveTo(lineX, 0);
        // Runs straight down to 1.75 handles above the handle centre. Two curves then bow left to
        // lineX − handleSize/2 level with the handle centre and come back to lineX 1.75 handles
        // below it. A final straight run reaches the bottom.
        linePath.rLineTo(0, getHandleY() - handleSize / 2.0f - 1.25f * handleSize);

        linePath.rCubicTo(0, handleSize, -handleSize / 2.0f, 1.25f * handleSize, -handleSize / 2.0f, handleSize / 2.0f + 1.25f * handleSize);

        linePath.rCubicTo(0, handleSize / 2.0f, handleSize / 2.0f, 1.25f * handleSize - handleSize / 2.0f, handleSize / 2.0f, handleSize / 2.0f + 1.25f * handleSize);

        linePath.lineTo(lineX, getHeight());
    }

    private boolean isHandleTouch(float x, float y) {
        float centerX = lineX + handleLineOffset;
        float centerY = getHandleY();

        return x >= centerX - handleSize / 2.0f && x <= centerX + handleSize / 2.0f && y >= centerY - handleSize / 2.0f && y <= centerY + handleSize / 2.0f;
    }

    private void handleDrag(float y) {
        // Inverts getHandleY, using the finger y minus the grab offset dY.
        float newProgress = (y - dY - handleTopBottomPadding) / (getHeight() - 2.0f * handleTopBottomPadding);

        // Positions outside this range are dropped rather than clamped, so the handle stays at the
        // last accepted value while the finger is past an end.
        if (newProgress >= 0.0f && newProgress <= 1.01f) {
            progress = newProgress;

            updatePath();
            postInvalidate();
            updateListener(true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event != null) {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    // Touches that miss the handle leave isDragging false, so later moves in that
                    // gesture are ignored.
                    if (isHandleTouch(event.getX(), event.getY())) {
                        dY = event.getY() - getHandleY();
                        isDragging = true;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (isDragging) {
                        // Batched historical samples are replayed in order before the current one,
                        // so each intermediate position reaches the listener.
                        for (int i = 0, h = event.getHistorySize(); i < h; i++) {
                            handleDrag(event.getHistoricalY(i));
                        }
                        handleDrag(event.getY());
                    }
                    return true;
                case MotionEvent.ACTION_OUTSIDE:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // isDragging is cleared before notifying, so this call reports isTouched false
                    // and is counted as a move.
                    isDragging = false;
                    updateListener(true);
                    break;
                default:
                    break;
            }
        }

        // Consuming every event, including touches off the handle, keeps the rest of the gesture
        // coming to this view.
        return true;
    }

    public void setProgress(float progress) {
        this.progress = progress;
        updatePath();
        postInvalidate();
        updateListener(false);
    }

    public void setLabelProvider(SensitivitySeekBarLabelProvider labelProvider) {
        this.labelProvider = labelProvider;

        // Before the first layout the height is 0; onSizeChanged recomputes these values later.
        scaleHeight = calculateScaleHeight();
        scaleStep = calculateScaleStep(scaleHeight);

        postInvalidate();
    }

    public void setListener(SensitivitySeekBarListener listener) {
        this.listener = listener;
    }

    public int getMovesCount() {
        return movesCounter;
    }


    private void updateListener(final boolean isUser) {
        // Truncates toward zero: 0.567 × 100 = 56.7, cast to 56 and reported as 0.56.
        if (listener != null) {
            //Trim to 2 decimal places.
            listener.onSeekBarUpdated((int) (progress * 100) / 100f, isDragging, isUser);
        }

        if (!isDragging) {
            movesCounter++;
        }
    }
}
