/*
 * A list row that shows an analyzed count, a detected count and up to five preview images, plus an
 * arrow that opens the recently analyzed screen. The item stores the values, and onBindViewHolder
 * passes them to the holder's showCounts. showCounts formats the counts, loads each image with
 * Glide into the matching slot and hides the unused slots. equals and hashCode compare all three
 * values, while getItemId gives every instance the same id.
 */
package com.fenrarel.galleryprotector.view.main.paged;

import adapter.ViewHolder;
import adapter.AdapterItem;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenrarel.galleryprotector.R;
import com.fenrarel.galleryprotector.view.recently_analyzed.RecentlyAnalyzedActivity;
import com.bumptech.glide.Glide;

import java.util.List;
import java.util.Objects;

import app.media.ExifHelper;
import app.scan2.FileItem;

class AnalyzedInfoItem extends AdapterItem {

    private int analyzedCount;
    private int detectedCount;
    /**
     * Raw list whose elements are read as FileItem, one per preview slot in order.
     */
    private List images;

    public AnalyzedInfoItem(int analyzedCount, int detectedCount, List images) {
        this.analyzedCount = analyzedCount;
        this.detectedCount = detectedCount;
        this.images = images;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        // The cast depends on createViewHolder below always producing an AnalyzeStateViewHolder.
        bind((AnalyzeStateViewHolder) viewHolder, position);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_analyzed_info;
    }

    public void bind(AnalyzeStateViewHolder viewHolder, int position) {
        viewHolder.showCounts(analyzedCount, detectedCount, images);
    }

    @Override
    public AnalyzeStateViewHolder createViewHolder(View itemView) {
        return new AnalyzeStateViewHolder(itemView);
    }

    @Override
    public long getItemId() {
        // The id comes from the class, not the values, so every instance reports the same id even
        // when its counts differ.
        return AnalyzedInfoItem.class.hashCode();
    }

    static class AnalyzeStateViewHolder extends ViewHolder {
        @BindView(R.id.analyzed_number) TextView tvAnalyzedNumber;
        @BindView(R.id.detected_number) TextView tvDetectedNumber;
        @BindView(R.id.group_images) Group groupImages;
        @BindViews({R.id.image1, R.id.image2, R.id.image3, R.id.image4, R.id.image5}) List<ImageView> imageViews;

        public AnalyzeStateViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void showCounts(int analyzed, int detected, List images) {

            tvAnalyzedNumber.setText(ExifHelper.formatNumber(analyzed));
            tvDetectedNumber.setText(ExifHelper.formatNumber(detected));

            // The whole image group is hidden when there is nothing to preview.
            if (images.isEmpty()) {
                groupImages.setVisibility(View.GONE);
            } else {
                groupImages.setVisibility(View.VISIBLE);
            }

            // Precondition: images must not hold more entries than there are ImageViews (five),
            // since index i is used on both lists.
            for (int i = 0; i < images.size(); i++) {
                FileItem fileItem = (FileItem) images.get(i);
                Glide.with(itemView.getContext()).load(fileItem.getLocation()).centerCrop().into(imageViews.get(i));
            }

            // show/hide images
            int visibleCount = images.size();
            for (int i = 0; i < imageViews.size(); i++) {
                // The condition means i < visibleCount; with 3 images, slots 0 to 2 are visible
                // and slots 3 and 4 are gone, and with none every slot is gone.
                imageViews.get(i).setVisibility(i <= visibleCount - 1 ? View.VISIBLE : View.GONE);
            }
        }

        @OnClick(R.id.image_arrow_right)
        public void onRecentlyAnalyzedViewClicked() {
            // The screen opens only when the row's context is an Activity; in any other context
            // the click does nothing.
            if (itemView.getContext() instanceof Activity) {
                final Activity activity = (Activity) itemView.getContext();
                activity.startActivity(new Intent(activity, RecentlyAnalyzedActivity.class));
                activity.overridePendingTransition(R.anim.activity_slide_left_enter, R.anim.activity_slide_left_exit);
            }
        }
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AnalyzedInfoItem that = (AnalyzedInfoItem) o;
        // Two items are equal only when both counts match and the image lists are equal element by
        // element.
        return analyzedCount == that.analyzedCount && detectedCount == that.detectedCount && Objects.equals(images, that.images);
    }

    @Override
    public int hashCode() {
        return Objects.hash(analyzedCount, detectedCount, images);
    }
}
