package converters;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Stores a list of paths (media_categories.paths) as a JSON array of strings.
 */
public class DatabaseConverters {
    private static final Gson GSON = new Gson();

    /**
     * A null list is stored as a null column, not as the JSON text null.
     */
    @TypeConverter
    public static String listToString(List list) {
        return list == null ? null : GSON.toJson(list);
    }

    @TypeConverter
    public static List stringToList(String value) {
        // Reads back a list of strings, so ["/a", "/b"] gives two paths.
        return value == null ? null : GSON.fromJson(value, new TypeToken<List<String>>() {}.getType());
    }
}
