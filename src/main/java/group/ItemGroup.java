package group;

/**
 * One tab's summary: its group or file type, the path of one of its files and how many files it
 * holds.
 */
public class ItemGroup {
    public final int group;
    public final String location;
    public final int count;

    public ItemGroup(int group, String location, Integer count) {
        this.group = group;
        this.location = location;
        // count is unboxed here, so a null count throws NullPointerException.
        this.count = count;
    }
}
