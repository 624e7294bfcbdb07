package app.folders;

import android.content.Context;
import android.os.Environment;

import app.media.StorageUtils;
import app.scan2.ScanResult;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Resolves media categories: the category of a path is its source app as StorageUtils names it,
 * and the default categories are the known media folders of those apps on each storage root.
 */
public class Hasher {
    private static final String CATEGORY_PREFIX = "COVER_CATEGORY_";

    // Folders, relative to a storage root, where the apps that StorageUtils knows keep media.
    private static final String[] MEDIA_FOLDERS = {
            "DCIM/Camera",
            "Pictures/Screenshots",
            "DCIM/Screenshots",
            "WhatsApp/Media",
            "Android/media/com.whatsapp/WhatsApp/Media",
            "Telegram/Telegram Images",
            "Telegram/Telegram Video",
            "Pictures/Messenger",
            "Pictures/KakaoTalk",
            "Kik",
            "DCIM/imo",
            "Android/media/com.viber.voip",
            "Pictures/WeChat",
            "Android/media/jp.naver.line.android",
            "Download"
    };

    private final Context context;

    public Hasher(Context context) {
        this.context = context;
    }

    /**
     * The category id of a file: COVER_CATEGORY_ and its source app, COVER_CATEGORY_OTHER when
     * no app is recognised.
     */
    public String hash(String path) {
        // The trailing slash matches categoriesOf, so a file and a folder with the same path text
        // get one category.
        return categoryId(StorageUtils.getSourceAppName(path + "/"));
    }

    public Set<String> getFolders() {
        List<File> roots = StorageUtils.getStorageRoots(context);
        // With no roots reported, primary external storage stands in, so the set is never empty.
        if (roots.isEmpty()) {
            roots.add(Environment.getExternalStorageDirectory());
        }
        // Root-major order; a path reached through two roots appears once.
        Set<String> folders = new LinkedHashSet<>();
        for (File root : roots) {
            for (String folder : MEDIA_FOLDERS) {
                folders.add(new File(root, folder).getAbsolutePath());
            }
        }
        return folders;
    }

    /**
     * The default category whose folders hold the path, or null.
     */
    public ScanResult find(String path) {
        for (ScanResult category : getDefaults()) {
            for (Object folder : category.getFiles()) {
                // The slash keeps DCIM/Camera2 from matching DCIM/Camera. The folder path itself
                // matches nothing, and the first category in order wins.
                if (path.startsWith(folder + "/")) {
                    return category;
                }
            }
        }
        return null;
    }

    /**
     * Rebuilt from storage on every call.
     */
    public List<ScanResult> getDefaults() {
        return categoriesOf(getFolders());
    }

    /**
     * Groups folders into one category per source app, in the order first seen.
     */
    public static List<ScanResult> categoriesOf(Collection<String> folders) {
        Map<String, ScanResult.Builder> builders = new LinkedHashMap<>();
        for (String folder : folders) {
            String label = StorageUtils.getSourceAppName(folder + "/");
            ScanResult.Builder builder = builders.get(label);
            if (builder == null) {
                builder = new ScanResult.Builder(categoryId(label), label);
                builders.put(label, builder);
            }
            builder.addFile(new File(folder));
        }
        List<ScanResult> categories = new ArrayList<>();
        for (ScanResult.Builder builder : builders.values()) {
            categories.add(builder.build());
        }
        return categories;
    }

    private static String categoryId(String label) {
        // Locale.US keeps casing the same in every device locale. Each run of other characters
        // becomes one underscore, so a label "Kakao Talk" gives COVER_CATEGORY_KAKAO_TALK.
        return CATEGORY_PREFIX + label.toUpperCase(Locale.US).replaceAll("[^A-Z0-9]+", "_");
    }
}
