package adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The view holder an AdapterItem creates for its own layout.
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    /**
     * Adds no fields; items reach their views through itemView.
     */
    public ViewHolder(View itemView) {
        super(itemView);
    }
}
