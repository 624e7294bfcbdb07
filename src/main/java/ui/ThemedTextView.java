/*
 * Text view that takes its line height from its text appearance when the view's own attributes set
 * none. Construction wraps the context in a theme overlay and then checks a theme flag. Next it
 * looks for a line height on the view and, failing that, applies the line height of the view's
 * text appearance. setTextAppearance repeats that last step for appearances set later.
 */
package ui;

import app.ids.AttrIds;
import app.ids.ResourceIds;

import resources.AttrResolver;
import resources.ContextExtractor;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.appcompat.widget.AppCompatTextView;

public class ThemedTextView extends AppCompatTextView {

    public ThemedTextView(final Context context, final AttributeSet attrs) {
        // Uses the platform textViewStyle attribute as the default style.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ThemedTextView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        // The wrapped context becomes getContext(), so applyThemeAttributes reads the flag and
        // theme from the overlaid theme.
        super(overlay.ThemeOverlay.wrap(context, attrs, defStyleAttr, 0), attrs, defStyleAttr);
        applyThemeAttributes(attrs, defStyleAttr, 0);
    }

    /**
     * Tries the appearance's primary line-height attribute, then the alternate one, and sets the
     * value only if it is non-negative. The TypedArray is recycled before setLineHeight.
     */
    private void applyLineHeight(@NonNull final Resources.Theme theme, final int resId) {
        final TypedArray attributes = theme.obtainStyledAttributes(resId, ResourceIds.textAppearance);
        final int lineHeight = findFirstValidAttribute(getContext(), attributes, ResourceIds.textAppearanceLineHeight, ResourceIds.textAppearanceLineHeightAlt);
        attributes.recycle();

        if (lineHeight >= 0) {
            setLineHeight(lineHeight);
        }
    }

    private static boolean isLineHeightEnabled(@NonNull final Context context) {
        // The flag defaults to true when the theme does not define it.
        return AttrResolver.resolveBoolean(context, AttrIds.lineHeightEnabled, true);
    }

    @StyleRes
    private static int readTextAppearanceId(@NonNull final Resources.Theme theme, @Nullable final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        final TypedArray attributes = theme.obtainStyledAttributes(attrs, ResourceIds.textView, defStyleAttr, defStyleRes);
        final int textAppearanceId = attributes.getResourceId(ResourceIds.textViewTextAppearance, -1);
        attributes.recycle();
        return textAppearanceId;
    }

    private void applyThemeAttributes(@Nullable final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        final Context context = getContext();
        if (!isLineHeightEnabled(context)) return;

        final Resources.Theme theme = context.getTheme();
        // A line height set on the view or its style wins, so the appearance value is used only
        // when none is found.
        if (hasLineHeightAttribute(context, theme, attrs, defStyleAttr, defStyleRes)) return;

        final int resId = readTextAppearanceId(theme, attrs, defStyleAttr, defStyleRes);

        if (resId != -1) {
            applyLineHeight(theme, resId);
        }
    }

    /**
     * Returns the first non-negative dimension among ids, tried in order, or -1 when none is set.
     * Example: the primary id gives -1 and the alternate gives 24, so the loop stops and returns
     * 24.
     */
    private static int findFirstValidAttribute(@NonNull final Context context, @NonNull final TypedArray attributes, final int... ids) {
        int result = -1;
        int i = 0;
        while (i < ids.length && result < 0)
            result = ContextExtractor.readDimension(context, attributes, ids[i++], -1);
        return result;
    }

    private static boolean hasLineHeightAttribute(@NonNull final Context context,
                                                  @NonNull final Resources.Theme theme,
                                                  @Nullable final AttributeSet attrs,
                                                  final int defStyleAttr,
                                                  final int defStyleRes) {
        final TypedArray attributes = theme.obtainStyledAttributes(attrs, ResourceIds.textView, defStyleAttr, defStyleRes);
        final int lineHeight = findFirstValidAttribute(context, attributes, ResourceIds.textViewLineHeight, ResourceIds.textViewLineHeightAlt);
        attributes.recycle();
        return lineHeight != -1;
    }

    @Override // AppCompatTextView
    public void setTextAppearance(final Context context, final int resId) {
        super.setTextAppearance(context, resId);
        if (!isLineHeightEnabled(context)) return;

        // Unlike construction, this applies the appearance's line height even when the view sets
        // its own.
        applyLineHeight(context.getTheme(), resId);
    }
}
