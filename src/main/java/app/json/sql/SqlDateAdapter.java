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
import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Adapter for {@link Date}. Although this class appears stateless, it is not. DateFormat captures
 * its time zone and locale when it is created, which gives this class state. DateFormat isn't
 * thread safe either, so this class has to synchronize its read and write methods.
 */
final class SqlDateAdapter extends TypeAdapter<Date> {
    /**
     * Gson asks this factory about each type it has not resolved yet. Returning null for anything
     * but java.sql.Date lets Gson try other factories. The match is on the exact raw type, so
     * subclasses of Date are not handled here.
     */
    static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @Override public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            // A new adapter, with its own DateFormat, is built on every create call. Separate Gson
            // instances therefore never share a format.
            return type.getRawType() == Date.class ? (TypeAdapter<T>) new SqlDateAdapter() : null;
        }
    };

    /**
     * Uses the default locale and time zone at construction time. The month name and the reading
     * of the day both depend on them.
     */
    private final DateFormat format = new SimpleDateFormat("MMM d, yyyy");

    private SqlDateAdapter() {
    }

    @Override 
    public void write(JsonWriter out, Date value)
            throws IOException {
        writeDate(out, value);
    }

    @Override
    public Date read(JsonReader reader) throws IOException {
        // nextNull consumes the null token. The reader must advance past it before null is
        // returned.
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return null;
        }
        String s = reader.nextString();
        try {
            // The format is shared by every caller of this adapter, so parse must run under the
            // same lock as format.
            synchronized (this) {
                java.util.Date utilDate = format.parse(s);
                return new Date(utilDate.getTime());
            }
        } catch (ParseException e) {
            // The ParseException is wrapped with the reader's previous path, so the failure points
            // at the offending JSON value.
            throw new JsonSyntaxException("Failed parsing '" + s + "' as SQL Date; at path " + reader.getPreviousPath(), e);
        }
    }

    public void writeDate(JsonWriter out, Date value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }
        String dateFormatAsString;
        // The lock covers only the formatting. Writing to out happens after the lock is released.
        synchronized (this) {
            dateFormatAsString = format.format(value);
        }
        out.value(dateFormatAsString);
    }
}
