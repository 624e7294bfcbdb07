package list;

/**
 * A day header in a list of files: the day's timestamp, shown as a date above that day's files.
 */
public class DateHeaderItem {

    /**
     * Kept exactly as given; nothing here rounds it to the start of the day.
     */
    private final long timestamp;

    public DateHeaderItem(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
