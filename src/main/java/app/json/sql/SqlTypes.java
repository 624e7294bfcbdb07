package app.json.sql;

import com.google.gson.TypeAdapterFactory;

/**
 * Holds the entries for the {@code java.sql} types; they stay null when {@code java.sql.Date}
 * cannot be loaded.
 */
public abstract class SqlTypes {
    public static final boolean available;
    static {
        boolean a;
        try {
            // Probes whether java.sql.Date can be loaded. On runtimes without java.sql this throws
            // ClassNotFoundException instead of failing later.
            Class.forName("java.sql.Date");
            a = true;
        } catch (ClassNotFoundException e) {
            a = false;
        }
        // A local variable is used so the final field is assigned exactly once on both paths.
        available = a;
    }

    /** Type adapter factory for {@code java.sql.Date} objects. */
    public static TypeAdapterFactory dateAdapterFactory;

    /** Type adapter factory for {@code java.sql.Time} objects. */
    public static TypeAdapterFactory timeAdapterFactory;

    /** Type adapter factory for {@code java.sql.Timestamp} objects. */
    public static TypeAdapterFactory timestampAdapterFactory;

    /** Entry for {@code java.sql.Date}. */
    public static i4.d_2 dateFactory;

    /** Entry for {@code java.sql.Timestamp}. */
    public static i4.d_2 timestampFactory;

    static {
        // This block runs after the probe above, so available is already set. Java.sql classes are
        // referenced only when it is true. Otherwise every entry is null, and callers must check
        // before use.
        if (available) {
            // Empty anonymous subclasses of i4.d_2, one per java.sql type.
            dateFactory = new i4.d_2(java.sql.Date.class) {
            };

            timestampFactory = new i4.d_2(java.sql.Timestamp.class) {
            };

            dateAdapterFactory = SqlDateAdapter.FACTORY;
            timeAdapterFactory = SqlTimeAdapter.FACTORY;
            timestampAdapterFactory = SqlTimestampAdapter.FACTORY;
        } else {
            dateFactory = null;
            timestampFactory = null;
            dateAdapterFactory = null;
            timeAdapterFactory = null;
            timestampAdapterFactory = null;
        }
    }
}
