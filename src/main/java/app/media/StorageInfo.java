/*
 * File and storage helpers: turning a path into a shareable Uri, reading /proc/mounts, reading the
 * app version name, and checking whether external storage is removable or emulated.
 * isExternalStorageEmulated falls back to scanning getMountEntries when the platform reports no
 * emulation.
 */
package app.media;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import logging.Logger;

public abstract class StorageInfo {
    public static Uri getUriForPath(Context context, String path) {
        if (FileUtils.isEmpty(path))
            return null;

        Uri uri = null;
        if (SdkVersion.isAtLeastNougat()) {
            try {
                uri = FileProvider.getUriForFile(
                        context, context.getApplicationContext().getPackageName() + ".com.fenrarel.galleryprotector" + ".provider",
                        new File(path));
            } catch (Exception ex) {
            }
        }

        if (uri == null)
            uri = Uri.fromFile(new File(path));

        return uri;
    }

    /**
     * Returns each line of /proc/mounts; on any error, out-of-memory included, it logs and returns
     * the lines read so far, never null.
     */
    public static String[] getMountEntries() {
        BufferedReader reader = null;
        ArrayList<String> rest = new ArrayList<>();
        try {
            reader = new BufferedReader(
                new FileReader("/proc/mounts"));
            String line;
            while ((line = reader.readLine()) != null) {
                rest.add(line);
            }
        } catch (OutOfMemoryError | Exception ex) {
            Logger.warn(ex);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    // guess we tried?
                }
            }
        }
        return rest.toArray(new String[rest.size()]);
    }



    /**
     * Null for a null context or when the package lookup fails.
     */
    public static String getVersionName(Context context) {
        if (context == null) return null;

        PackageManager manager = context.getPackageManager();
        PackageInfo info;
        String version = null;
        try {
            info = manager.getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            //ignore
        }

        return version;
    }

    public static boolean isExternalStorageRemovable() {
        try {
            return Environment.isExternalStorageRemovable();
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Storage still counts as emulated when a mount line containing " fuse " has a space-separated
     * field that prefixes the external storage path; for the line "/dev/fuse /storage/emulated
     * fuse rw 0 0" and path /storage/emulated/0, the field /storage/emulated matches. Errors are
     * logged and keep the value found so far.
     */
    public static boolean isExternalStorageEmulated() {
        boolean fuse = false;

        try {
            fuse = Environment.isExternalStorageEmulated();
            if (!fuse) {
                String[] mounts = getMountEntries();
                if (mounts != null) {
                    String externalStorage = Environment.getExternalStorageDirectory().getAbsolutePath();
                    for (String line : mounts) {
                        if (line.contains(" fuse ")) {
                            for (String part : line.split(" ")) {
                                if (externalStorage.startsWith(part)) {
                                    fuse = true;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            Logger.warn(ex);
        }

        return fuse;
    }
}
