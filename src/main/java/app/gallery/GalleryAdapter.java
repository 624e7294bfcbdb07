/*
 * Paged RecyclerView adapter for a grid of media items with a selection mode. Each bind loads a
 * cached frame bitmap if MediaGalleryActivity holds one under the item's thumbnail key; otherwise
 * it loads the thumbnail path through Glide. It then sets the video label, favorite badge, check
 * mark and scale from the adapter's selection set and mode flag. Taps and long presses on a cell
 * go to the SelectionListener. setSelection copies the caller's set and refreshes either the
 * changed rows or the whole list.
 */
package app.gallery;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.paging.PagedList;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.imaging.ThumbnailOptions;
import logging.Logger;
import app.media.ExifHelper;
import app.media.FileUtils;
import app.media.StorageUtils;
import app.scan2.MediaItem;

import com.fenrarel.galleryprotector.R;
import com.fenrarel.galleryprotector.view.main.gallery.MediaGalleryActivity;
import com.bumptech.glide.RequestManager;

import java.util.HashSet;
import java.util.Set;

public class GalleryAdapter extends PagedListAdapter<MediaItem, GalleryAdapter.GridViewHolder> {

    /**
     * Rows match by id, and their contents count as unchanged when the albums match ignoring case,
     * so changes to other fields do not trigger a rebind through diffing.
     */
    private static final DiffUtil.ItemCallback<MediaItem> DIFF_CALLBACK = new DiffUtil.ItemCallback<MediaItem>() {
        @Override
        public boolean areItemsTheSame(@NonNull MediaItem oldItem, @NonNull MediaItem newItem) {
            return itemsEqual(oldItem, newItem);
        }

        @Override
        public boolean areContentsTheSame(@NonNull MediaItem oldItem, @NonNull MediaItem newItem) {
            return contentsEqual(oldItem, newItem);
        }

        public boolean itemsEqual(@NonNull MediaItem oldItem, @NonNull MediaItem newItem) {
            return oldItem.id == newItem.id;
        }

        public boolean contentsEqual(@NonNull MediaItem oldItem, @NonNull MediaItem newItem) {
            // A null old album matches only a null new album; a non-null old album compared with a
            // null new one gives false from equalsIgnoreCase.
            if (oldItem.getAlbum() == null)
                return newItem.getAlbum() == null;

            return oldItem.getAlbum().equalsIgnoreCase(newItem.getAlbum());
        }
    };

    private final LayoutInflater inflater;
    private final RequestManager requestManager;
    private SelectionListener listener;
    /**
     * Null means no selection is in progress. Any non-null set, even an empty one, makes bound
     * cells show their check container.
     */
    private Set<MediaItem> selectedItems = null;
    /**
     * Only decides whether favorite items show the badge; enterSelectionMode and exitSelectionMode
     * toggle it.
     */
    private boolean selectionActive = false;

    public GalleryAdapter(Context context,
                          SelectionListener listener,
                          RequestManager requestManager) {
        super(DIFF_CALLBACK);
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
        this.requestManager = requestManager;
    }

    /**
     * Reads the item through the bounds-checked getItem. An unloaded placeholder or a stale
     * position only clears the image and leaves the other views as they were last bound.
     */
    private void bindItem(GridViewHolder holder, int position) {
        MediaItem item = getItem(position);
        if (item != null) {
            // A frame bitmap cached under the thumbnail key takes priority over loading from a
            // path.
            FrameCache.FrameEntry frameEntry = MediaGalleryActivity.getCachedFrame(item.getThumbnail());

            if (frameEntry != null) {
                requestManager.load(frameEntry.bitmap)
                        .apply(ThumbnailOptions.create())
                        .into(holder.image);
            } else {
                String thumbnailPath = item.getThumbnailPath();
                // A blank thumbnail path falls back to the vault copy as the load source.
                thumbnailPath = FileUtils.isBlank(thumbnailPath) ?
                        item.getThumbnail() : thumbnailPath;
                requestManager.load(thumbnailPath)
                        .apply(ThumbnailOptions.create())
                        .into(holder.image);
            }

            boolean selected = false;

            // video badge
            if (StorageUtils.isVideoFile(item.getPath())) {
                holder.label.setText(ExifHelper.formatDuration(item.getDuration()));
                holder.selectionOverlay.setVisibility(View.VISIBLE);
                holder.label.setVisibility(View.VISIBLE);
            } else {
                holder.selectionOverlay.setVisibility(View.GONE);
                holder.label.setVisibility(View.GONE);
            }

            // The favorite badge appears only while selection mode is active.
            if (selectionActive && item.isFavorite()) {
                holder.nsfwBadge.setVisibility(View.VISIBLE);
            } else {
                holder.nsfwBadge.setVisibility(View.GONE);
            }

            // selection
            if (selectedItems != null) {
                selected = selectedItems.contains(item);
                holder.itemView.setSelected(selected);
                fadeInView(holder.checkContainer);
            } else {
                fadeOutView(holder.checkContainer);
            }

            // scale
            if (selected) {
                // Set directly rather than animated, so a rebound selected cell shows the same 0.7
                // shrink that scaleView animates to on tap.
                holder.scaleTarget.setScaleX(0.7f);
                holder.scaleTarget.setScaleY(0.7f);
            } else {
                holder.scaleTarget.setScaleX(1.0f);
                holder.scaleTarget.setScaleY(1.0f);
            }

            holder.image.setContentDescription("Grid image: " + position);
            // The transition name is the thumbnail key, the same key used for the frame cache
            // lookup.
            ViewCompat.setTransitionName(holder.image, item.getThumbnail());
        } else {
            holder.image.setImageBitmap(null);
        }
    }

    /**
     * Scans the current page list for the first item whose thumbnail matches the name ignoring
     * case, skipping unloaded null entries, and rebinds only that row. Example: with a.jpg, B.JPG
     * and b.jpg at positions 0 to 2, the name b.jpg refreshes only position 1.
     */
    public void refreshItemByName(String fileName) {
        PagedList<MediaItem> itemList = getCurrentList();
        if (itemList != null) {
            for (int i = 0; i < itemList.size(); i++) {
                MediaItem item = itemList.get(i);
                if (item != null) {
                    if (item.getThumbnail().equalsIgnoreCase(fileName)) {
                        Logger.tag("NsfwFilesListAdapter").log("Refresh item: %s", i);
                        notifyItemChanged(i);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Unlike enterSelectionMode, this makes no notify call, so visible cells keep their badges
     * until they are next bound.
     */
    public void exitSelectionMode() {
        if (selectionActive) {
            selectionActive = false;
        }
    }

    /**
     * Down shrinks the view to 0.7 in 100 ms with deceleration; up restores 1.0 in 200 ms and sets
     * no interpolator. The animator is returned so callers can attach an end listener.
     */
    private ViewPropertyAnimator scaleView(@NonNull View view, boolean down) {
        if (down) {
            return view.animate()
                    .scaleX(0.7f)
                    .scaleY(0.7f)
                    .setDuration(100)
                    .setInterpolator(new DecelerateInterpolator());
        } else {
            return view.animate()
                    .scaleX(1.0f)
                    .scaleY(1.0f)
                    .setDuration(200);
        }
    }

    /**
     * Views that are already gone are skipped. The view only becomes GONE when the 200 ms fade
     * ends, so it keeps its space during the fade.
     */
    private void fadeOutView(@NonNull final View view) {
        if (view.getVisibility() != View.GONE) {
            view.animate()
                    .alpha(0.0f)
                    .setDuration(200)
                    .setInterpolator(new AccelerateInterpolator())
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            view.setVisibility(View.GONE);
                        }
                    });
        }
    }

    private void fadeInView(@NonNull View view) {
        if (view.getVisibility() != View.VISIBLE) {
            // Alpha is reset to 0 before the view becomes visible, so it fades in from
            // transparent. setListener(null) clears any fade-out listener left on the view's
            // animator, which would otherwise hide the view when this animation ends.
            view.setAlpha(0.0f);
            view.animate()
                    .alpha(1.0f)
                    .setDuration(100)
                    .setInterpolator(new DecelerateInterpolator())
                    .setListener(null);
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public long getItemId(int position) {
        MediaItem item = getItem(position);
        // Unloaded or out-of-range positions report -1.
        return item != null ? item.id : -1;
    }

    @Override
    public MediaItem getItem(int position) {
        // Positions outside 0 to getItemCount() - 1 return null rather than reaching the paged
        // list, which protects click handlers holding stale positions.
        if (position < 0 || position >= getItemCount())
            return null;

        return super.getItem(position);
    }

    @Override
    public void onBindViewHolder(@NonNull GridViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @NonNull
    @Override
    public GridViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GridViewHolder(inflater.inflate(R.layout.gallery_grid_item, parent, false));
    }

    /**
     * Stores a copy, so later changes to the caller's set are not seen here; null ends the
     * selection.
     */
    public void setSelection(@Nullable Set<MediaItem> selectedItems) {
        Set<MediaItem> previousItems = this.selectedItems;
        this.selectedItems = null;
        if (selectedItems != null)
            this.selectedItems = new HashSet<>(selectedItems);

        // Rows are refreshed one by one only when both the old and new selections are non-empty.
        // Example: old {A, B} and new {B, C} rebind only the rows holding A and C.
        if (previousItems != null && selectedItems != null && !previousItems.isEmpty() && !selectedItems.isEmpty()) {
            // Update only changed items.
            if (getCurrentList() != null) {
                for (int index = 0; index < getCurrentList().size(); ++index) {
                    MediaItem item = getCurrentList().get(index);
                    boolean oldSelected = previousItems.contains(item);
                    boolean newSelected = selectedItems.contains(item);
                    if (newSelected != oldSelected) {
                        notifyItemChanged(index);
                    }
                }
            }
        } else {
            // List has been cleared or items has been added.
            notifyDataSetChanged();
        }
    }

    /**
     * A full refresh is needed because every visible favorite cell must now show its badge.
     */
    public void enterSelectionMode() {
        if (!selectionActive) {
            selectionActive = true;
            notifyDataSetChanged();
        }
    }

    public interface SelectionListener {

        void onItemLongClick(int adapterPosition, MediaItem item, View image);

        void onItemClick(int adapterPosition, MediaItem item);

    }

    /**
     * Inner, non-static class so the handlers can read the adapter's selection set, listener and
     * getItem directly.
     */
    class GridViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        View selectionOverlay;
        View checkContainer;
        TextView label;
        View nsfwBadge;
        View scaleTarget;

        GridViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            selectionOverlay = itemView.findViewById(R.id.dark_layer);
            checkContainer = itemView.findViewById(R.id.check_container);
            label = itemView.findViewById(R.id.label);
            nsfwBadge = itemView.findViewById(R.id.nsfw_badge);
            scaleTarget = itemView.findViewById(R.id.image_container);
            itemView.setOnClickListener(view -> onItemClick(itemView, view));
            itemView.setOnLongClickListener(view -> onItemLongClick(itemView, view));
        }

        private void onItemClick(@NonNull View itemView, @NonNull View image) {
            // The position is read at the time of the tap, and NO_POSITION drops the tap.
            final int adapterPosition = getAdapterPosition();
            if (adapterPosition != RecyclerView.NO_POSITION) {
                MediaItem item = getItem(adapterPosition);
                if (item == null) return;

                // With no selection, or an empty one, the tap is forwarded at once along with the
                // thumbnail view.
                if (selectedItems == null || selectedItems.isEmpty()) {
                    listener.onItemLongClick(adapterPosition, item, this.image);
                } else {
                    // selected is the toggled state: an item not yet in the set shrinks, and one
                    // already in it grows back. The set itself is not changed here, and the
                    // listener is called only after the scale animation ends.
                    boolean selected = !selectedItems.contains(item);
                    itemView.setSelected(selected);
                    fadeInView(checkContainer);
                    ViewPropertyAnimator scaleAnimator = scaleView(scaleTarget, selected);
                    scaleAnimator.setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            listener.onItemLongClick(adapterPosition, item, GridViewHolder.this.image);
                        }
                    });
                }
            }
        }

        /**
         * Starts a selection only when none exists. It marks the cell, shows the check mark and
         * notifies the listener after the shrink animation. Long presses during an existing
         * selection do nothing but still consume the event by returning true.
         */
        private boolean onItemLongClick(@NonNull View itemView, @NonNull View image) {
            final int adapterPosition = getAdapterPosition();
            if (adapterPosition != RecyclerView.NO_POSITION) {
                if (selectedItems == null) {
                    // The new set is empty, so rebound cells show check containers, while
                    // onItemClick keeps forwarding taps directly until setSelection supplies a
                    // non-empty set.
                    selectedItems = new HashSet<>();
                    itemView.setSelected(true);
                    fadeInView(checkContainer);
                    final MediaItem item = getItem(adapterPosition);
                    if (item != null) {
                        ViewPropertyAnimator scaleAnimator = scaleView(scaleTarget, true);
                        scaleAnimator.setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                listener.onItemClick(adapterPosition, item);
                            }
                        });
                    }
                }
            }
            return true;
        }

    }
}
