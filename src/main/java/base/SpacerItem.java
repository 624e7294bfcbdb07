/*
 * A row with no content: a fixed layout, a plain ViewHolder and nothing to bind.
 */
package base;

import android.view.View;

import adapter.AdapterItem;
import adapter.ViewHolder;

import com.fenrarel.galleryprotector.R;

/**
 * An empty row that sets a group of rows apart from the one above it.
 */
public class SpacerItem extends AdapterItem {

    @Override
    public int getLayoutId() {
        return R.layout.item_spacer;
    }

    @Override
    public ViewHolder createViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
    }

    @Override
    public long getItemId() {
        // The id, equals and hashCode depend only on the class, so any two spacer instances are
        // equal and share one id.
        return SpacerItem.class.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SpacerItem;
    }

    @Override
    public int hashCode() {
        return SpacerItem.class.hashCode();
    }
}
