/*
 * Packs the app's log files into one zip for sharing. zipLogs first has writeReport write a fresh
 * version.log, then copies each file in the app's internal files directory that isLogFile accepts
 * into cover.log.zip in that same directory. It returns the zip's path, or null if the directory
 * is missing or any step of zipping throws. writeReport writes app and device details, every
 * settings entry, the scan progress as JSON and the power state. It only logs its own failures, so
 * zipping goes ahead with whatever was written.
 */
package app.media;

import android.content.Context;
import android.os.Build;

import com.google.gson.Gson;

import app.scan2.ScanProgress;

import app.power.FileFilter2;

import app.settings.AppSettings;

import app.repository.FileRepository;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import timber.log.Timber;

public abstract class LogExporter {
    public static String zipLogs(Context context, AppSettings appSettings, FileRepository repo,FileFilter2 pm) {
        File dir = context.getFilesDir();
        if(!dir.exists()){
            return null;
        }

        // The report is written before the directory is listed, so the new version.log is in the
        // listing and, since its name contains ".log", goes into the zip.
        String version = dir.getAbsolutePath()+"/version.log";
        writeReport(context, version,appSettings,repo,pm);

        ZipOutputStream zos = null;
        // The archive sits in the directory being zipped, but its name ends in ".zip", which
        // isLogFile rejects, so an old archive or this one is never packed into itself.
        String name = dir.getAbsolutePath()+"/cover.log.zip";

        try {

            zos = new ZipOutputStream(new FileOutputStream(name));
            File[] files = dir.listFiles();
            byte[] buffer = new byte[8192]; // Create a buffer for copying
            int bytesRead;
            for (File file : files) {
                if(!isLogFile( file))
                    continue;
                FileInputStream in = null;
                try {

                    in = new FileInputStream(file);

                    // The entry name is the path relative to the directory: dropping the directory
                    // path plus one separator turns "<dir>/app.log" into "app.log".
                    zos.putNextEntry(new ZipEntry(file.getPath().substring(dir.getPath().length() + 1)));
                    while (-1 != (bytesRead = in.read(buffer))) zos.write(buffer, 0, bytesRead);
                    zos.flush();
                    zos.closeEntry();
                } finally {
                    if (null != in) {
                        try {
                            in.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure drops the whole export and returns null; the stream is still finished
            // and closed in the finally block.
            Timber.tag("LogUtils").e(e);
            return null;
        } finally {
            if (null != zos) {
                try {
                    // finish writes the zip's closing directory, which readers need to open the
                    // archive.
                    zos.finish();
                    zos.flush();

                    zos.close();
                } catch (IOException ignored) {
                }
            }
        }

        return name;
    }

    /**
     * Accepts regular files whose absolute path contains ".log" anywhere and doesn't end in
     * ".zip": "app.log.1" passes, "cover.log.zip" does not.
     */
    private static boolean isLogFile(File file){
        return file.isFile() && !file.getAbsolutePath().endsWith(".zip") && file.getAbsolutePath().contains(".log");
    }

    public static void writeReport(Context context, String fileName, AppSettings appSettings, FileRepository repo,FileFilter2 pm) {
        BufferedWriter bw = null;
        try {
            // FileWriter without append mode replaces the file, so each report starts empty.
            bw = new BufferedWriter(new FileWriter(fileName));
            bw.write("Cover " + StorageInfo.getVersionName(context));
            bw.newLine();
            bw.write("Android " + Build.VERSION.RELEASE);
            bw.newLine();
            bw.write(Build.MANUFACTURER);
            bw.newLine();
            bw.write(Build.MODEL);
            bw.newLine();
            bw.write(Locale.getDefault().toString());
            bw.newLine();
            if(StorageInfo.isExternalStorageEmulated()) bw.write("External storage is emulated");
            else bw.write("External storage is not emulated");
            bw.newLine();
            if(StorageInfo.isExternalStorageRemovable()) bw.write("External storage is removable");
            else bw.write("External storage is not removable");

            bw.newLine();
            bw.newLine();
            bw.write("Shared preferences:");
            bw.newLine();
            bw.write("-------------------");
            bw.newLine();
            // One line per setting, written as "KEY":value with the key upper-cased.
            Map<String, ?> all = appSettings.getAll();
            for (Map.Entry<String, ?> entry : all.entrySet()) {
                String output = "\"" + entry.getKey() .toUpperCase() + "\":" + entry.getValue().toString();
                bw.write(output);
                bw.newLine();
            }

            bw.newLine();
            bw.write("Scan progress:");
            bw.newLine();
            bw.write("-------------------");
            bw.newLine();
            // Gson writes the whole scan progress object as JSON on one line.
            ScanProgress scanProgress = (ScanProgress) repo.getScanProgress();
            Gson gson = new Gson();
            bw.write(gson.toJson(scanProgress, ScanProgress.class));
            bw.newLine();

            bw.newLine();
            bw.write("Power state:");
            bw.newLine();
            bw.write("-------------------");
            bw.newLine();
            bw.write("Connected to power source: " + pm.isConnectedToPower());
            bw.newLine();
            bw.write("Background service allowed: " + pm.isAllowed());
            bw.newLine();
            bw.flush();
        } catch (Exception e) {
            // Only logged; the writer is closed below, which flushes any buffered text, and
            // zipLogs goes on.
            Timber.tag("LogUtil").e(e);
        } finally {
            if (bw != null) {
                try {
                    bw.close();
                } catch (Exception e) {
                }
            }
        }
    }
}
