/*
 * Static helpers for media and app chores: grabbing and scaling video frames with
 * MediaMetadataRetriever, writing Glide-decoded thumbnails as JPEG, reading EXIF rotation and
 * durations, formatting times and numbers, building email intents, computing install age and
 * deciding whether a relaunch prompt is shown. The email path runs getEmailApps, which queries
 * SENDTO and SEND handlers and intersects them by package, then createEmailChooser, which turns
 * each ResolveInfo into an explicit intent. Attachments for both email builders go through
 * StorageInfo.getUriForPath. shouldShowRelaunch reads and writes counters in the shared
 * AppSession, so each call has side effects.
 */
package app.media;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.os.PowerManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.exifinterface.media.ExifInterface;

import app.imaging.ImageRequestOptions;
import logging.Logger;
import app.watermark.BitmapUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

public abstract class ExifHelper {

    /**
     * Converts density-independent units to pixels by scaling with densityDpi over the 160-dpi
     * baseline; for example 100 dp at 480 dpi gives 100 * 3 = 300 px.
     */
    private static float dpToPixels(Context context, float dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float scale = (float) displayMetrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT;
        return dp * scale;
    }

    /**
     * Returns null when the source can't be opened or decoded, since every exception is swallowed;
     * the retriever is released in all cases and release errors are ignored.
     */
    public static Bitmap getVideoFrame(String filePath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap bitmap = null;
        try {
            retriever.setDataSource(filePath);
            //frame at any time
            bitmap  = retriever.getFrameAtTime(-1);
        } catch (Exception ex) {

        } finally {
            try {
                retriever.release();
            } catch (Exception e) {

            }
        }
        return bitmap;
    }

    /**
     * Decodes at a size of 100 dp, so the pixel size depends on screen density. The get() call
     * blocks the calling thread until decoding finishes; decode, interruption or write failures
     * are logged and give false.
     */
    public static boolean saveThumbnail(Context context, String originalFilePath, String thumbFilePath, int filetype) {
        ImageRequestOptions options = new ImageRequestOptions().withSize((int)dpToPixels(context, 100f));
        // videos: decode the frame at time 0
        if (filetype == 2)
            options = options.withFrameTime(0);

        try {
            Bitmap bitmap = com.bumptech.glide.Glide.with(context)
                    .asBitmap()
                    .load(originalFilePath)
                    .apply(options)
                    .submit()
                    .get();
            saveJpeg(bitmap, thumbFilePath);
        } catch (ExecutionException | InterruptedException | IOException e) {
            Logger.error(e);
            return false;
        }

        return true;
    }

    /**
     * Try-with-resources closes the stream even when compress fails; an IOException from opening
     * or closing reaches the caller.
     */
    private static void saveJpeg(Bitmap bitmap, String path) throws IOException {
        try (OutputStream os = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
    }

    /**
     * Hours appear only when non-zero and are not zero-padded, and any part of a second is
     * dropped. Example: 3725000 ms gives 3725 s, so 1:02:05, while 65000 ms gives 01:05.
     */
    public static String formatDuration(long timeMs) {
        long seconds = (timeMs/1000);
        long h = seconds / 3600;
        long m = (seconds % 3600) / 60;
        long s = seconds % 60;
         String output = String.format("%02d:%02d", m, s);
        if (h > 0) {
            output = h + ":" + output;
        }
        return output;
    }

    /**
     * Uses US grouping regardless of device locale, so 1234567 always becomes 1,234,567.
     */
    public static String formatNumber(int number) {
        return NumberFormat.getNumberInstance(Locale.US).format(number);
    }

    /**
     * Lists activities handling ACTION_SEND for the message/rfc822 type; the extras play no part
     * in matching.
     */
    private static List queryEmailActivities(Context context) {
        final Intent emailNetworkIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailNetworkIntent.putExtra(android.content.Intent.EXTRA_EMAIL, "test@gmail.com");
        emailNetworkIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "this is a test");
        emailNetworkIntent.setType("message/rfc822");
        List emailNetworkApps = context.getPackageManager().queryIntentActivities( emailNetworkIntent, 0 );
        return emailNetworkApps;
    }

    /**
     * Lists activities handling ACTION_SENDTO for a mailto: URI.
     */
    private static List queryMailtoActivities(Context context) {
        final Intent mailtoNetworkIntent = new Intent( android.content.Intent.ACTION_SENDTO );
        mailtoNetworkIntent.setData(Uri.parse("mailto:test@gmail.com"));
        mailtoNetworkIntent.putExtra(android.content.Intent.EXTRA_EMAIL, "test@gmail.com");
        mailtoNetworkIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "this is a test");
        List mailtoNetworkApps = context.getPackageManager().queryIntentActivities( mailtoNetworkIntent, 0 );
        return mailtoNetworkApps;
    }

    /**
     * toDays truncates, so 47 hours gives 1. When getFirstInstallTime falls back to 0, the count
     * runs from the epoch.
     */
    public static int daysSinceInstall(Context context) {
        long usagePeriod = System.currentTimeMillis() - getFirstInstallTime(context);
        return (int)TimeUnit.MILLISECONDS.toDays(usagePeriod);
    }

    /**
     * The recipient extra is set only for a non-null email, and the attachment only for a
     * non-empty path, with the read-grant flag so the receiving app can open the content URI.
     */
    public static Intent createEmailIntent(Context context, @Nullable String email, String subject, String path) {
        Intent mailIntent = new Intent(android.content.Intent.ACTION_SEND);
        mailIntent.setType("vnd.android.cursor.dir/email");
        if (email != null)
            mailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{email});
        mailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        if (!FileUtils.isEmpty(path)) {
            mailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            mailIntent.putExtra(Intent.EXTRA_STREAM, StorageInfo.getUriForPath(context, path));
        }

        return mailIntent;
    }

    /*
     * insert emailto to all intents
     */
    public static Intent createEmailChooser(Context context, final List emailApps, String email, String subject, String path) {
        // emailApps must hold ResolveInfo objects and must not be empty, because the first built
        // intent is taken with remove(0), which throws on an empty list.
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND).setType("vnd.android.cursor.dir/email");
        List targets = new ArrayList();
        // One explicit intent per app, pinned by package and class name so that exact activity
        // receives the subject, recipient and attachment.
        for (Object app: emailApps) {
            String packageName = ((ResolveInfo)app).activityInfo.packageName;
            Intent targetedEmailIntent = new Intent(android.content.Intent.ACTION_SEND);
            targetedEmailIntent.setType("vnd.android.cursor.dir/email");
            targetedEmailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
            targetedEmailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{email});
            targetedEmailIntent.setPackage( packageName );
            if (!TextUtils.isEmpty(path)) {
                targetedEmailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                targetedEmailIntent.putExtra(Intent.EXTRA_STREAM, StorageInfo.getUriForPath(context, path));
            }
            ActivityInfo activityInfo = ((ResolveInfo)app).activityInfo;
            targetedEmailIntent.setClassName( activityInfo.packageName, activityInfo.name);
            targets.add(targetedEmailIntent);
        }
        // The first targeted intent becomes the chooser's main intent and the rest are offered as
        // initial intents, so each app in emailApps appears once.
        Intent chooser = Intent.createChooser((Intent)targets.remove(0), "");
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, (Parcelable[])targets.toArray(new Parcelable[targets.size()]));
        return chooser;
    }

    /*
     * combine mailto and send activities
     * we prefer mailto if exists
     */
    public static List getEmailApps(Context context) {
        // The result is always a new list: when both queries find apps, only mailto handlers whose
        // package also handles SEND are kept; otherwise whichever list is non-empty is copied, or
        // an empty list comes back when both are empty.
        List mailtoApps = queryMailtoActivities(context);
        List emailNetworkApps = queryEmailActivities(context);

        if (!mailtoApps.isEmpty() && !emailNetworkApps.isEmpty()) {
            return filterByPackages(mailtoApps, emailNetworkApps);
        } else if (mailtoApps.isEmpty()) {
            return new ArrayList(emailNetworkApps);
        }
        return new ArrayList(mailtoApps);
    }

    /**
     * Matches on package name only, so two activities of one package count as the same app.
     */
    private static boolean containsPackage(ResolveInfo r, List list) {
        for (Object i: list) {
            if (r.activityInfo.packageName.equals(((ResolveInfo)i).activityInfo.packageName))
                return true;
        }

        return false;
    }

    /**
     * Keeps the elements of l, in their order, whose package appears in filter; duplicates in l
     * stay.
     */
    private static List filterByPackages(List l, List filter) {
        List result = new ArrayList();
        for (Object i: l) {
            if (containsPackage(((ResolveInfo)i), filter))
                result.add(i);
        }

        return result;
    }

    /**
     * The duration is in milliseconds; the moment at that fraction is multiplied by 1000 because
     * the retriever takes microseconds. For 10000 ms and percent 0.25 the frame is taken at 2500
     * ms, 2500000 µs. A missing duration makes parseLong throw, and that exception reaches the
     * caller after the retriever is released.
     */
    public static Bitmap getFrameAtPercent(String path, int size, float percent, boolean crop) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap bitmap = null;
        try {
           retriever.setDataSource(path);
           String valStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
           long duration = Long.parseLong(valStr);
           long moment = (long)(duration * percent);
           Logger.withTag("Utils").debug("Get frame at " + moment + " from " + duration);
           // With crop, the frame is first scaled to 256 by 256 and then passed to
           // cropCenterSquare with the requested size; a null frame skips the crop and null is
           // returned.
           if (crop) {
               bitmap = getScaledFrame(retriever, moment * 1000, 256);
               if (bitmap != null)
                   bitmap = BitmapUtils.cropCenterSquare(bitmap, size);
           } else {
               bitmap = getScaledFrame(retriever, moment * 1000, size);
           }
           return bitmap;
        } finally {
             try {
                  retriever.release();
             } catch (IOException ex) {

             }
        }

    }

    /**
     * Counts calendar-day boundaries in the default time zone, not 24-hour spans, and gives 0 when
     * end is not after start. It subtracts start's day of year, adds the length of each year from
     * start's year up to end's, then adds end's day of year. Example: start on day 365 of a
     * 365-day year, end on day 1 of the next: -365 + 365 + 1 = 1.
     */
    public static int daysBetween(long start, long end) {
        if (end <= start)
            return 0;

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(end);
        int endYear = cal.get(Calendar.YEAR);
        int endDay = cal.get(Calendar.DAY_OF_YEAR);

        cal.setTimeInMillis(start);
        int days = -cal.get(Calendar.DAY_OF_YEAR);
        while (cal.get(Calendar.YEAR) < endYear) {
            days += cal.getActualMaximum(Calendar.DAY_OF_YEAR);
            cal.add(Calendar.YEAR, 1);
        }
        return days + endDay;
    }


    /**
     * Returns 0 when the package lookup fails.
     */
    public static long getFirstInstallTime(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Adds one fixed flag bit; all other bits of flags pass through unchanged.
     */
    public static int pendingIntentFlags(int flags) {
       return flags | 0x4000000;
    }


    /**
     * Only the three pure rotations give non-zero values, so normal, flipped, transposed or
     * missing tags give 0, as does a file ExifInterface cannot open.
     */
    public static int getRotationDegrees(String path) {
       ExifInterface exif = null;
       try {
           exif = new ExifInterface(path);
       } catch (Exception ex) {
           Logger.error(ex);
           return 0;
       }

       int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
       switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
       }

       return 0;
    }

    /**
     * OPTION_CLOSEST takes the frame nearest the time, not just a sync frame; it is then stretched
     * to size by size without keeping the aspect ratio.
     */
    private static Bitmap getScaledFrame(MediaMetadataRetriever metadataRetriever, long microseconds, int size) {
        Bitmap bitmap = metadataRetriever.getFrameAtTime(microseconds, MediaMetadataRetriever.OPTION_CLOSEST);
        if (bitmap == null)
            return null;
        else
            return Bitmap.createScaledBitmap(bitmap, size, size, false);
    }


    /**
     * Returns the duration metadata in milliseconds; a failing setDataSource or a missing
     * duration, which makes parseLong throw, reaches the caller.
     */
    public static long readDuration(String path) {
        String valStr = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(path);
        valStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        try {
            retriever.release();
        } catch (IOException ex) {

        }

        return Long.parseLong(valStr);
    }


    /**
     * Requires API 23; the value is queried twice, once for the log line and once for the result.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static boolean isIgnoringBatteryOptimizations(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        Log.e("Test", "powerManager.isIgnoringBatteryOptimizations(context.getPackageName()) = " + powerManager.isIgnoringBatteryOptimizations(context.getPackageName()));
        return powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
    }

    /**
     * True on every release before API 31 whatever storage is; from API 31 on, only when storage
     * is true.
     */
    public static boolean isServiceAllowed(boolean storage) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.S || storage;
    }

    /**
     * On install day the prompt is allowed while the shared counter is below 3, on day one while
     * it is below 5, and later only when more than three days passed since the last showing, which
     * then stores the current time. Each true result increments the counter, so calling twice for
     * one decision changes the outcome. Example: day 0 with counter 2 gives true and raises it to
     * 3, so the next call gives false.
     */
    public static boolean shouldShowRelaunch(Context context) {
           final int MAX_1_DAY_SHOW_TIMES = 5;
           final int MAX_2_DAYS_SHOW_TIMES = 3;

            int relaunchCounter = AppSession.getSharedInstance().getRelaunchPremiumCounter();
            int daysFromInstall = ExifHelper.daysSinceInstall(context);

            Logger.info("Relaunch: checkRelaunchCapping: counter=" + relaunchCounter + ", daysFromInstall=" + daysFromInstall);
            boolean showRelaunch = true;

            if (daysFromInstall == 0) {
                if (relaunchCounter >= MAX_2_DAYS_SHOW_TIMES)
                    showRelaunch = false;
            } else if (daysFromInstall == 1) {
                if (relaunchCounter >= MAX_1_DAY_SHOW_TIMES)
                    showRelaunch = false;
            } else {
                long lastTimeShown = AppSession.getSharedInstance().getLastShowPremiumRelaunch();
                if (System.currentTimeMillis() - lastTimeShown > 3 * DateUtils.DAY_IN_MILLIS) {
                    AppSession.getSharedInstance().setLastShowPremiumRelaunch(System.currentTimeMillis());
                } else {
                    showRelaunch = false;
                }
            }

            if (showRelaunch) {
                AppSession.getSharedInstance().incrementRelaunchPremiumCounter();
            }

            Logger.info("Relaunch: Showing relaunch: " + showRelaunch);
            return showRelaunch;
    }

    /**
     * Computes the SHA-1 hash of a string and returns it as a lowercase hex string.
     *
     * @param input The string to hash. Can be null.
     * @return The lowercase hexadecimal representation of the SHA-1 hash, or null if the input is null or if an error occurs.
     */
    @org.jetbrains.annotations.Nullable
    public static String normalizePin(@org.jetbrains.annotations.Nullable String input) {
        // A null input gives null instead of a hash.
        if (input == null)
            return null;

        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
            // UTF-8 bytes keep the hash the same whatever the device's default charset.
            byte[] bytes = input.getBytes(StandardCharsets.UTF_8);
            messageDigest.update(bytes);

            // Get the 20-byte (160-bit) hash
            byte[] digestBytes = messageDigest.digest();

            // Convert the byte array into a BigInteger.
            // The '1' parameter makes it a positive number.
            BigInteger bigInteger = new BigInteger(1, digestBytes);

            // Convert the BigInteger to a hexadecimal string
            String sha1Hex = bigInteger.toString(16);

            // BigInteger.toString drops leading zeros, so the string has 40 digits only when the
            // first digest byte is 16 or more.
            return sha1Hex;
        } catch (NoSuchAlgorithmException e) {
            Logger.error(e);
        }

        return null;
    }
}
