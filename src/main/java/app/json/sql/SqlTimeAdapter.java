package app.json.sql;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.sql.Time;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Adapter for {@link Time}. Although this class appears stateless, it is not. DateFormat captures
 * its time zone and locale when it is created, which gives this class state. DateFormat isn't
 * thread safe either, so this class has to synchronize its read and write methods.
 */
final class SqlTimeAdapter extends TypeAdapter<Time> {
    /**
     * Returns null for every type except exactly java.sql.Time, so Gson moves on to other
     * factories. Each create call builds a fresh adapter with its own DateFormat.
     */
    static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @Override public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            return type.getRawType() == Time.class ? (TypeAdapter<T>) new SqlTimeAdapter() : null;
        }
    };

    /**
     * A 12-hour clock with an AM/PM marker, in the default locale and time zone. No date is
     * written. A parsed value therefore carries the epoch day with the parsed time of day.
     */
    private final DateFormat format = new SimpleDateFormat("hh:mm:ss a");

    private SqlTimeAdapter() {
    }

    @Override 
    public void write(JsonWriter out, Time value)
            throws IOException {
        writeTime(out, value);
    }

    @Override 
    public Time read(JsonReader reader) throws IOException {
        // A JSON null is consumed and read back as a null Time.
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return null;
        }
        String s = reader.nextString();
        try {
            // The DateFormat is shared and mutable. Parse and format both lock on this adapter so
            // they never overlap.
            synchronized (this) {
                Date date = format.parse(s);
                return new Time(date.getTime());
            }
        } catch (ParseException e) {
            // The cause and the JSON path are kept, so a bad value can be traced to its location
            // in the input.
            throw new JsonSyntaxException("Failed parsing '" + s + "' as SQL Time; at path " + reader.getPreviousPath(), e);
        }
    }

    public void writeTime(JsonWriter out, Time value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }
        String timeFormatAsString;
        // Only the formatting is locked. The JsonWriter call stays outside the lock.
        synchronized (this) {
            timeFormatAsString = format.format(value);
        }
        out.value(timeFormatAsString);
    }
}
