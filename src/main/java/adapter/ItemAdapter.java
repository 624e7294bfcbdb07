/*
 * Flattens the rows of a list of ItemSections, in section order, into one list and shows it in a
 * RecyclerView. setSections diffs the new rows against the shown ones by item id and equals, swaps
 * the list in, then sends only the changes. getItemViewType stores one row per layout id so that
 * onCreateViewHolder, which gets only the type, can ask that row to build the holder.
 */
package adapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows sections of rows one after the other. New sections are compared with the shown rows by
 * item id and equals, so only the rows that changed are rebound.
 */
public class ItemAdapter extends RecyclerView.Adapter<ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(AdapterItem item, View view);
    }

    private List<AdapterItem> items = new ArrayList<>();
    /**
     * Filled by getItemViewType, which RecyclerView calls before it creates a holder of that type.
     * The last row seen for a layout id makes the holders for every row of that layout.
     */
    private final SparseArray<AdapterItem> itemsByLayout = new SparseArray<>();
    private OnItemClickListener clickListener;

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setSections(List<ItemSection> sections) {
        List<AdapterItem> newItems = new ArrayList<>();
        for (ItemSection section : sections) {
            newItems.addAll(section.getItems());
        }
        // Kept so the diff compares against the rows still on screen; items is replaced only after
        // the diff is worked out.
        List<AdapterItem> oldItems = items;
        DiffUtil.DiffResult diff = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return oldItems.size();
            }

            @Override
            public int getNewListSize() {
                return newItems.size();
            }

            @Override
            public boolean areItemsTheSame(int oldPosition, int newPosition) {
                return oldItems.get(oldPosition).getItemId() == newItems.get(newPosition).getItemId();
            }

            @Override
            public boolean areContentsTheSame(int oldPosition, int newPosition) {
                return oldItems.get(oldPosition).equals(newItems.get(newPosition));
            }
        });
        // Replaced before dispatch, so any bind the updates trigger reads the new rows.
        items = newItems;
        diff.dispatchUpdatesTo(this);
    }

    /**
     * Runs the callback once the new rows are applied.
     */
    public void setSectionsAndRun(List<ItemSection> sections, Runnable onApplied) {
        setSections(sections);
        // The diff and its dispatch both finish inside setSections, so the callback runs on this
        // thread after the notifications are sent.
        onApplied.run();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        AdapterItem item = items.get(position);
        itemsByLayout.put(item.getLayoutId(), item);
        return item.getLayoutId();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return itemsByLayout.get(viewType).createViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AdapterItem item = items.get(position);
        item.onBindViewHolder(holder, position);
        // Set on every bind so a click carries this row. clickListener is read at click time, and
        // clicks are dropped while it is null.
        holder.itemView.setOnClickListener(view -> {
            if (clickListener != null) {
                clickListener.onItemClick(item, view);
            }
        });
    }
}
