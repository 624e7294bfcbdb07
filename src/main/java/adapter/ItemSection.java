package adapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A run of rows in an ItemAdapter; a spacer, when added, opens the section.
 */
public class ItemSection {

    private final List<AdapterItem> items = new ArrayList<>();

    public void add(AdapterItem item) {
        items.add(item);
    }

    /**
     * Inserts at the front, so the last spacer added comes first.
     */
    public void addSpacer(AdapterItem spacer) {
        items.add(0, spacer);
    }

    public int getItemCount() {
        return items.size();
    }

    /**
     * The live list, not a copy.
     */
    List<AdapterItem> getItems() {
        return items;
    }
}
