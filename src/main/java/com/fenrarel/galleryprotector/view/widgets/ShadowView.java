/*
 * Draws a rectangular shadow as the view's background: a translucent black gradient that is
 * darkest at one chosen edge and fades to fully transparent across the view. Each constructor runs
 * initialize, which reads the edge as gravity flags from the styled attributes (top when unset)
 * and asks makeCubicGradientScrimDrawable for the background. That method builds a PaintDrawable
 * whose shader factory makes a LinearGradient sized to the view, with stop alphas on a cubic
 * curve. It keeps the drawable in a static LRU cache shared by all instances.
 */
package com.fenrarel.galleryprotector.view.widgets;

import res.AttrIds;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.collection.LruCache;

/**
 * Has no drawing code of its own; everything it shows comes from the background drawable set once
 * during construction.
 */
public class ShadowView extends View {
    /**
     * Holds up to 10 drawables keyed by color, stop count and edge, so views with the same
     * settings reuse one gradient setup while each view gets its own Drawable copy.
     */
    private static final LruCache<Integer, Drawable> cubicGradientScrimCache = new LruCache<>(10);

    public ShadowView(Context context) {
        super(context);
        initialize(context, null, 0, 0);
    }

    public ShadowView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs, 0, 0);
    }

    public ShadowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs, defStyleAttr, 0);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ShadowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Clamps v into the range min to max; here it keeps each cubic opacity between 0 and 1.
     */
    private float constrain(float min, float max, float v) {
        return Math.max(min, Math.min(max, v));
    }

    private void initialize(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        int tShadowEdge = Gravity.TOP;

        TypedArray typedArray = context.obtainStyledAttributes(attrs, AttrIds.shadowViewAttrs, defStyleAttr, defStyleRes);
        try {
            if (typedArray != null) {
                // Takes the first entry of AttrIds.shadowViewAttrs as gravity flags, which may
                // combine a horizontal and a vertical edge.
                tShadowEdge = typedArray.getInt(0, Gravity.TOP);
            }
        } finally {
            // Recycled in finally so the TypedArray is released even if reading it throws.
            if (typedArray != null)
                typedArray.recycle();
        }

        final int shadowAlpha = 0x77;

        // Shifting 0x77 into the top byte gives alpha 119 with zero red, green and blue, which is
        // translucent black, spread over 8 stops.
        setBackground(makeCubicGradientScrimDrawable(shadowAlpha << 24, 8, tShadowEdge));
    }

    private Drawable makeCubicGradientScrimDrawable(int baseColor, int numStops, int shadowEdge) {
        // The key uses the stop count as requested, before it is raised to at least 2 below; int
        // overflow in the multiplications only changes the key value.
        int cacheKey = baseColor;
        cacheKey = cacheKey * 31 + numStops;
        cacheKey = cacheKey * 31 + shadowEdge;

        Drawable cachedDrawable = cubicGradientScrimCache.get(cacheKey);
        // On a hit, a fresh drawable is made from the cached one's constant state and mutated, so
        // changes to this view's background do not reach the cached instance.
        if (cachedDrawable != null && cachedDrawable.getConstantState() != null)
            return cachedDrawable.getConstantState().newDrawable().mutate();

        // At least two stops are needed: with one, numStops - 1 is zero and the first stop's x
        // would be 0/0, which is NaN.
        numStops = Math.max(numStops, 2);

        PaintDrawable paintDrawable = new PaintDrawable();
        paintDrawable.setShape(new RectShape());

        final int[] stopColors = new int[numStops];

        final int red = Color.red(baseColor);
        final int green = Color.green(baseColor);
        final int blue = Color.blue(baseColor);
        final int alpha = Color.alpha(baseColor);

        for (int i = 0; i < numStops; i++) {
            // x runs evenly from 0 at the first stop to 1 at the last, and opacity is x cubed, so
            // the shadow stays faint for most of the span and darkens sharply at the end; with 8
            // stops and alpha 119, stop 4 has x = 4/7, x^3 ≈ 0.187 and alpha 22, while stop 7 has
            // alpha 119.
            float x = i * 1.f / (numStops - 1);
            float opacity = constrain(0, 1, (float) Math.pow(x, 3));
            stopColors[i] = Color.argb((int) (alpha * opacity), red, green, blue);
        }

        // Points are fractions of the view size; the start point gets the transparent first stop
        // and the end point the opaque last stop, so LEFT runs from x = 1 to x = 0 and puts the
        // dark side at the left edge.
        float x0 = 0f;
        float y0 = 0f;
        float x1 = 0f;
        float y1 = 0f;

        // Left - Right
        switch (shadowEdge & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.LEFT:
                x0 = 1f;
                x1 = 0;
                break;
            case Gravity.RIGHT:
                x0 = 0;
                x1 = 1f;
                break;
        }

        // Top-Bottom
        switch (shadowEdge & Gravity.VERTICAL_GRAVITY_MASK) {
            // TOP starts at the bottom and ends at the top, so the darkest stop is on the top
            // edge; an axis with no matching flag keeps 0 for both points, so TOP alone gives a
            // purely vertical gradient and TOP|LEFT a diagonal one.
            case Gravity.TOP:
                y0 = 1f;
                y1 = 0;
                break;
            case Gravity.BOTTOM:
                y0 = 0;
                y1 = 1f;
                break;
        }

        // Final copies let the anonymous shader factory capture the coordinates.
        final float startX = x0;
        final float startY = y0;
        final float endX = x1;
        final float endY = y1;

        paintDrawable.setShaderFactory(new ShapeDrawable.ShaderFactory() {
            @Override
            public Shader resize(int viewWidth, int viewHeight) {
                // Called whenever the drawable's size changes, so the gradient always spans the
                // current width and height; the null positions spread the stops evenly, and CLAMP
                // holds the end colors beyond the two points.
                return new LinearGradient(
                        viewWidth * startX,
                        viewHeight * startY,
                        viewWidth * endX,
                        viewHeight * endY,
                        stopColors,
                        null,
                        Shader.TileMode.CLAMP);
            }
        });

        // Later views with the same settings get mutated copies of this instance.
        cubicGradientScrimCache.put(cacheKey, paintDrawable);
        return paintDrawable;
    }

}
