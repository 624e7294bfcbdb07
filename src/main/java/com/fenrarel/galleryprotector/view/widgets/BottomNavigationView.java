/*
 * Builds the bottom bar in code, one equal-width tab per entry of ICONS and TITLES, each with an
 * icon above a title. The ICONS, tabs and TITLES arrays are indexed alike. A tap and a call to
 * setSelectedPage take the same path: they update every tab's look, then notify the listener. The
 * only badge sits on tab BADGE_TAB.
 */
package com.fenrarel.galleryprotector.view.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

import com.fenrarel.galleryprotector.R;

/**
 * The main screen's bottom bar: one tab for each page (vault, auto-hide, settings), each an icon
 * over its title, and a badge on the auto-hide tab. A tap selects the tab and tells the listener
 * its index.
 */
public class BottomNavigationView extends LinearLayout {

    public interface OnPageSelectedListener {
        void onPageSelected(int page);
    }

    /**
     * ICONS and TITLES pair up by index and must stay the same length, since ICONS.length sets how
     * many tabs are built.
     */
    private static final int[] ICONS = {R.drawable.ic_nav_vault, R.drawable.ic_nav_auto_hide, R.drawable.ic_nav_settings};
    private static final int[] TITLES = {R.string.title_gallery, R.string.main_title_autohide, R.string.title_settings};
    /**
     * Index of the tab that gets the badge; here that is the second tab.
     */
    private static final int BADGE_TAB = 1;

    private final ImageView[] icons = new ImageView[ICONS.length];
    private final View[] tabs = new View[ICONS.length];
    private TextView badge;
    private OnPageSelectedListener listener;

    public BottomNavigationView(Context context) {
        this(context, null);
    }

    public BottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < ICONS.length; i++) {
            // Tabs are added in index order, so a tab's index equals its child position and its
            // page number.
            addTab(context, i);
        }
    }

    /**
     * The 24dp icon is centred in a 40x28dp frame. The badge is pinned to the frame's top end, so
     * it overlaps the icon's corner.
     */
    private void addTab(Context context, int index) {
        LinearLayout tab = new LinearLayout(context);
        tab.setOrientation(VERTICAL);
        tab.setGravity(Gravity.CENTER);

        FrameLayout iconFrame = new FrameLayout(context);
        ImageView icon = new ImageView(context);
        Drawable drawable = AppCompatResources.getDrawable(context, ICONS[index]);
        icon.setImageDrawable(drawable);
        iconFrame.addView(icon, new FrameLayout.LayoutParams(dp(24), dp(24), Gravity.CENTER));
        if (index == BADGE_TAB) {
            badge = new TextView(context);
            badge.setTextSize(10);
            badge.setTextColor(ContextCompat.getColor(context, android.R.color.white));
            badge.setBackgroundResource(R.drawable.nav_badge);
            badge.setGravity(Gravity.CENTER);
            badge.setPadding(dp(4), 0, dp(4), 0);
            badge.setVisibility(GONE);
            iconFrame.addView(badge, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, dp(16), Gravity.TOP | Gravity.END));
        }
        tab.addView(iconFrame, new LayoutParams(dp(40), dp(28)));

        TextView title = new TextView(context);
        title.setText(TITLES[index]);
        title.setTextSize(12);
        tab.addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        tab.setOnClickListener(v -> setSelectedPage(index));
        icons[index] = icon;
        tabs[index] = tab;
        // A width of 0 with weight 1 makes all tabs share the bar's width equally.
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
    }

    private int dp(int value) {
        // For example, at density 2.75, dp(24) rounds 66.0 to 66 pixels.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    public void setListener(OnPageSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Marks the tab as selected and reports it to the listener, as a tap does.
     */
    public void setSelectedPage(int page) {
        // A page outside 0 to 2 selects no tab and dims every icon to half alpha, yet the listener
        // is still told that page.
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == page);
            icons[i].setAlpha(i == page ? 1f : 0.5f);
        }
        // Before setListener is called, a selection changes only the look.
        if (listener != null) {
            listener.onPageSelected(page);
        }
    }

    /**
     * Null hides the badge.
     */
    public void setBadgeText(String text) {
        // The badge exists because the constructor always builds tab BADGE_TAB.
        badge.setText(text);
        badge.setVisibility(text == null ? GONE : VISIBLE);
    }

    public ImageView getIcon(int index) {
        // An index outside the tab range throws ArrayIndexOutOfBoundsException.
        return icons[index];
    }
}
