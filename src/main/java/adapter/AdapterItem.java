package adapter;

import android.view.View;

/**
 * One row of an ItemAdapter: it names its layout, makes the holder for it and binds it. Rows with
 * the same item id are the same row; equals tells whether its content changed.
 */
public abstract class AdapterItem {

    /**
     * Also the view type, so items with the same layout id share recycled holders.
     */
    public abstract int getLayoutId();

    public abstract ViewHolder createViewHolder(View itemView);

    public abstract void onBindViewHolder(ViewHolder viewHolder, int position);

    public abstract long getItemId();
}
