/*
 * Serializes java.sql.Timestamp through Gson's adapter for java.util.Date, so timestamps share
 * that adapter's format. The factory answers only for Timestamp itself, and read rebuilds the
 * value from the decoded Date's milliseconds.
 */
package app.json.sql;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.Date;

/**
 * Adapter for {@link Timestamp}, delegating to the adapter that Gson provides for {@link Date}.
 */
class SqlTimestampAdapter extends TypeAdapter<Timestamp> {
    static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @SuppressWarnings("unchecked") // we use a runtime check to make sure the 'T's equal
        @Override public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            if (type.getRawType() != Timestamp.class)
                return null;

            // Looked up when the factory runs, so it follows the Date handling this Gson instance
            // was built with.
            final TypeAdapter<Date> dateAdapter = gson.getAdapter(Date.class);

            return (TypeAdapter<T>) new SqlTimestampAdapter(dateAdapter);
        }
    };

    private final TypeAdapter<Date> dateAdapter;

    private SqlTimestampAdapter(TypeAdapter<Date> dateAdapter) {
        this.dateAdapter = dateAdapter;
    }

    @Override 
    public void write(JsonWriter out, Timestamp value) throws IOException {
        writeTimestamp(out, value);
    }

    @Override 
    public Timestamp read(JsonReader reader) throws IOException {
        Date date = dateAdapter.read(reader);
        // A null Date becomes a null Timestamp; otherwise only the millisecond value is carried
        // over.
        return date != null ? new Timestamp(date.getTime()) : null;
    }

    public void writeTimestamp(JsonWriter out, Timestamp value) throws IOException {
        // Timestamp extends Date, so it is passed to the Date adapter unchanged.
        dateAdapter.write(out, value);
    }
}
