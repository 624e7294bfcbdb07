package app.scan2;

/**
 * An observed folder (observed_folders row): the folder path, and its row id in offset (0 until
 * stored). Two keys are equal when their paths are.
 */
public class ItemKey {
    public long offset;
    private final String name;

    public ItemKey(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the same field as getName.
     */
    public String getPath() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Only name counts; offset is mutable and ignored, so setting it keeps a key's place in
        // hash sets and maps.
        return name != null ? name.equals(((ItemKey) o).name) : ((ItemKey) o).name == null;
    }

    @Override
    public int hashCode() {
        return name != null ? name.hashCode() : 0;
    }
}
