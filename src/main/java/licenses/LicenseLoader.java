package licenses;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import app.execution.JobContext;
import flow.Job;
import io.reactivex.Single;

/**
 * Reads the licences of the libraries the app ships from the app's assets (licenses.json).
 */
public class LicenseLoader extends Job<Void, List<LicenseLoader.License>> {

    static final String FILE_NAME = "licenses.json";

    private final Context context;

    public LicenseLoader(JobContext jobContext, Context context) {
        super(jobContext);
        this.context = context;
    }

    @Override
    protected Single<List<License>> createFlow(Void source) {
        // Reading starts when the Single is subscribed; a missing asset arrives as an IOException
        // error.
        return Single.fromCallable(this::readLicenses);
    }

    private List<License> readLicenses() throws IOException {
        try (Reader reader = new InputStreamReader(context.getAssets().open(FILE_NAME), StandardCharsets.UTF_8)) {
            // Fields are filled by matching JSON keys to the License field names. An empty file
            // gives null, which the Single reports as an error.
            return new Gson().fromJson(reader, new TypeToken<List<License>>() {}.getType());
        }
    }

    /**
     * One library: its name, its copyright line, the licence's name and the asset that holds the
     * licence text.
     */
    public static class License {
        public String name;
        public String copyright;
        public String license;
        public String file;
    }
}
