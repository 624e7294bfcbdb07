/*
 * A list item whose view holder looks up the info_text TextView. onBindViewHolder casts the
 * generic holder to TextItemViewHolder, which holds because createViewHolder is what builds it;
 * binding itself does nothing yet.
 */
package com.fenrarel.galleryprotector.view.main.paged;

import adapter.AdapterItem;
import adapter.ViewHolder;

import android.view.View;
import android.widget.TextView;

import com.fenrarel.galleryprotector.R;

public class TextItemAdapter extends AdapterItem {
    TextItemAdapter() {
    }

    public void bindItem(TextItemViewHolder holder, int position) {
    }

    @Override
    public long getItemId() {
        // Every instance returns the same id, derived from the class's hash code, so all such
        // items share a single id.
        return TextItemAdapter.class.hashCode();
    }

    @Override
    public int getLayoutId() {
        return 2131427379;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder1, int position) {
        bindItem((TextItemViewHolder) holder1, position);
    }


    @Override
    public TextItemViewHolder createViewHolder(View itemView) {
        return new TextItemViewHolder(itemView);
    }

    static class TextItemViewHolder extends ViewHolder {
        TextView titleView;

        TextItemViewHolder(View itemView) {
            super(itemView);
            this.titleView = (TextView) itemView.findViewById(R.id.info_text);
        }
    }
}
