/*
 * Wraps one tagged file from the auto-hide view model as a list row: the adapter inflates
 * item_category, this item binds the label and tag count, and the id and equality let the list
 * tell rows apart.
 */
package base;

import android.view.View;
import android.widget.TextView;

import adapter.AdapterItem;
import adapter.ViewHolder;

import com.fenrarel.galleryprotector.R;
import com.fenrarel.galleryprotector.viewmodel.AutoHideViewModel;

import app.media.ExifHelper;

/**
 * A category row of the auto-hide page: the category's label and how many of its files were
 * found sensitive. Its id is the label, which opens the category's details.
 */
public class CategoryItem extends AdapterItem {

    private final AutoHideViewModel.TaggedItem taggedItem;

    public CategoryItem(AutoHideViewModel.TaggedItem taggedItem) {
        this.taggedItem = taggedItem;
    }

    /**
     * The label serves as the category id passed on to the details screen.
     */
    public String getCategoryId() {
        return taggedItem.file.getLabel();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_category;
    }

    @Override
    public ViewHolder createViewHolder(View itemView) {
        return new CategoryViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        CategoryViewHolder holder = (CategoryViewHolder) viewHolder;
        holder.title.setText(taggedItem.file.getLabel());
        // The count is the number of entries in the tagged item's tags collection: with 12 tags,
        // the row shows formatNumber(12).
        holder.count.setText(ExifHelper.formatNumber(taggedItem.tags.size()));
    }

    @Override
    public long getItemId() {
        // The row id comes from the label's hash, while equals and hashCode come from the whole
        // tagged item, so two rows can share an id without being equal.
        return getCategoryId().hashCode();
    }

    @Override
    public boolean equals(Object o) {
        // Equality and hashCode both defer to the tagged item, which keeps them consistent with
        // each other.
        return o instanceof CategoryItem && taggedItem.equals(((CategoryItem) o).taggedItem);
    }

    @Override
    public int hashCode() {
        return taggedItem.hashCode();
    }

    static class CategoryViewHolder extends ViewHolder {
        final TextView title;
        final TextView count;

        CategoryViewHolder(View itemView) {
            super(itemView);
            // Views are looked up once per holder, not on every bind.
            title = itemView.findViewById(R.id.category_title);
            count = itemView.findViewById(R.id.category_count);
        }
    }
}
