/*
 * Supplies ViewPager pages for a list of ItemInfo entries, one GalleryPageView per position.
 * instantiateItem reuses a page already in the container whose tag is the same item; otherwise it
 * inflates a page, binds the item, tags it and adds it. destroyItem clears the page's image and
 * detaches the page. Each bind gets a callback that registers a one-shot pre-draw listener, which
 * resumes the activity's postponed enter transition once the page is about to draw.
 */
package com.fenrarel.galleryprotector.view.main.gallery;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;

import com.fenrarel.galleryprotector.R;
import com.github.chrisbanes.photoview.OnViewTapListener;

import app.scan2.ItemInfo;

import java.util.List;

public class GalleryPagerAdapter extends PagerAdapter {

    /**
     * Raw list whose elements are cast to ItemInfo on read; the page count always equals its size.
     */
    private final List items;
    private final LayoutInflater inflater;
    private final OnViewTapListener tapListener;
    private final AppCompatActivity activity;

    GalleryPagerAdapter(AppCompatActivity activity, List items, OnViewTapListener tapListener) {
        this.items = items;
        this.inflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.tapListener = tapListener;
    }

    @Nullable
    ItemInfo getItem(int position) {
        // Out-of-range positions return null instead of throwing; for example -1 or items.size()
        // both give null.
        if (position >= 0 && position < items.size()) {
            return (ItemInfo) items.get(position);
        }
        return null;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        GalleryPageView view = (GalleryPageView) object;
        // The page's image is cleared before the view leaves the container.
        view.clearImage();
        container.removeView(view);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The tag is the list element itself, so a page already built for this item is found and
        // returned without inflating or binding again.
        GalleryPageView view = container.findViewWithTag(items.get(position));
        if (view == null) {
            view = (GalleryPageView) inflater.inflate(R.layout.page_gallery_view, container, false);
            view.setOnViewTapListener(tapListener);
            // The callback receives the page view and defers the activity's postponed transition
            // until that view's next pre-draw pass.
            view.bind((ItemInfo) items.get(position), v -> waitForPreDraw(v));
            view.setPageIndex(position);
            // Setting the tag is what lets a later instantiateItem call for the same item find
            // this page.
            view.setTag(items.get(position));
            container.addView(view);
        }
        return view;
    }

    private void waitForPreDraw(View v) {
        v.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself first, so the transition is started at most once per
                // registration.
                v.getViewTreeObserver().removeOnPreDrawListener(this);
                getActivity().supportStartPostponedEnterTransition();
                // Returning true lets the pending frame draw.
                return true;
            }
        });
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Pages are the view objects themselves, so the key returned by instantiateItem matches
        // only by identity.
        return view == object;
    }

    private AppCompatActivity getActivity() {
        return activity;
    }
}
