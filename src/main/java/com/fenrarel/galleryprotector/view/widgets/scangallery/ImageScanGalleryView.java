/*
 * Shows a horizontal strip of items in a RecyclerView that the user cannot scroll or tap. It moves
 * only when code calls setCurrentPosition, which jumps, or scrollToPosition, which animates slowly
 * through the inner layout manager. The list is inflated from R.layout.image_scan_gallery_view,
 * and its side padding is worked out again on every size change so that an item as wide as the
 * view is tall sits in the middle. Both position methods do nothing until setAdapter has been
 * called.
 */
package com.fenrarel.galleryprotector.view.widgets.scangallery;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrarel.galleryprotector.R;

public class ImageScanGalleryView extends FrameLayout {
    private RecyclerView.Adapter adapter;
    private RecyclerView list;
    private SmoothScrollLayoutManager layoutManager;


    public ImageScanGalleryView(@NonNull Context context) {
        this(context, null);
    }

    public ImageScanGalleryView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.image_scan_gallery_view, this);

        list = this.findViewById(R.id.list);
        layoutManager = new SmoothScrollLayoutManager(context, RecyclerView.HORIZONTAL, false);
        layoutManager.setItemPrefetchEnabled(false);
        list.setLayoutManager(layoutManager);

        // Consuming every touch here, and intercepting all item touches below, keeps the user from
        // scrolling or clicking items; the interceptor's empty methods just drop the events it
        // captures.
        list.setOnTouchListener((v, event) -> {
            return true;
        });

        list.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                return true;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
    }

    private void setListPadding(int w, int h) {
        // Half of the free width goes on each side: for a 1080 by 300 view, side is 390, and 390 +
        // 300 + 390 fills the 1080 width.
        int side = (int) ((w / 2.0f - h / 2f));
        list.setPadding(side, 0, side, 0);
    }

    public int getCurrentPosition() {
        // Gives RecyclerView.NO_POSITION (-1) when no item is visible, for example before an
        // adapter is set or when it is empty.
        return layoutManager.findFirstVisibleItemPosition();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Runs again whenever the size changes, so the padding keeps up with rotation or resizing.
        setListPadding(w, h);
    }

    public void scrollToPosition(int image) {
        // Goes to SmoothScrollLayoutManager below, which ignores the request while an earlier
        // scroll is still running.
        if (adapter != null)
            list.smoothScrollToPosition(image);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        list.setAdapter(adapter);
    }

    public void setCurrentPosition(int image) {
        if (adapter != null)
            list.scrollToPosition(image);
    }

    /**
     * Holds one reusable, slower LinearSmoothScroller and starts it only when it is idle.
     */
    private class SmoothScrollLayoutManager extends LinearLayoutManager {
        LinearSmoothScroller smoothScroller;


        public SmoothScrollLayoutManager(Context context) {
            super(context);
            smoothScroller =
                    new LinearSmoothScroller(getContext()) {
                        @Override
                        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                            // Milliseconds per pixel: at 480 dpi this is about 0.31 ms, so a 1000
                            // px scroll takes roughly 312 ms.
                            return 150f / displayMetrics.densityDpi;
                        }

                        @Nullable
                        @Override
                        public PointF computeScrollVectorForPosition(int targetPosition) {
                            return super.computeScrollVectorForPosition(targetPosition);
                        }
                    };
        }

        public SmoothScrollLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);

            smoothScroller =
                    new LinearSmoothScroller(getContext()) {
                        @Override
                        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                            return 150f / displayMetrics.densityDpi;
                        }

                        @Nullable
                        @Override
                        public PointF computeScrollVectorForPosition(int targetPosition) {
                            return super.computeScrollVectorForPosition(targetPosition);
                        }
                    };
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
            // A request that arrives during a running scroll is dropped rather than retargeted, so
            // the list stops at the earlier target.
            if (!smoothScroller.isRunning()) {
                smoothScroller.setTargetPosition(position);
                startSmoothScroll(smoothScroller);
            }
        }
    }


}
