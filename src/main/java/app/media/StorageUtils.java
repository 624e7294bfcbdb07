/*
 * Static helpers for media files on Android storage: they classify paths as image, video or GIF,
 * fingerprint content with MD5 to spot duplicates, copy streams, assets and files, create folders,
 * find storage volume roots and format byte counts. Classification runs from getExtension to
 * getMediaKind, which falls back to detectMediaKind and readFileHeader when the extension is
 * unknown. readFileContent uses that kind to choose between hashing the whole file and hashing
 * only its head. applyCoverAction writes a replacement file at an output path, choosing an asset
 * copy or delegating to ImageCensor and MediaActions based on settings and session state. The
 * static extension lists are shared by every classifier and are only read.
 */
package app.media;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;

import app.scan2.ItemInfo;
import app.settings.AppSettings;
import app.watermark.ImageCensor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;
import timber.log.Timber;

public abstract class StorageUtils {

    /**
     * Compared against getExtension output, which is lowercased and has no leading dot, so entries
     * only match if stored in that same form.
     */
    private static List imageExtensions = Arrays.asList(MediaExtensions.IMAGE_EXTENSIONS);
    private static List videoExtensions = Arrays.asList(MediaExtensions.VIDEO_EXTENSIONS);

    /**
     * Returns true at the first path that exists, so later paths are not checked; an empty list
     * gives false.
     */
    public static boolean anyFileExists(List<String> filePaths) {
        for (String path : filePaths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Flags any path with a segment starting with a dot, e.g. "/sdcard/.cover/a.jpg" gives true
     * while "/sdcard/cover/a.jpg" gives false.
     */
    public static boolean isHiddenPath(String path) {
        return path.contains("/.");
    }

    public static boolean isImageFile(String filePath) {
        String extension = getExtension(filePath);
        if (extension != null && imageExtensions.contains(extension)) {
            return true;
        }
        return false;
    }

    /**
     * A path with no dot at all yields a null extension and is never a media file here; unlike
     * getMediaKind, there is no header sniffing fallback.
     */
    public static boolean isMediaFile(String filePath) {
        String extension = getExtension(filePath);
        if (extension != null && (imageExtensions.contains(extension) || videoExtensions.contains(extension))) {
            return true;
        }
        return false;
    }

    public static boolean isVideoFile(String filePath) {
        String extension = getExtension(filePath);
        if (extension != null && videoExtensions.contains(extension)) {
            return true;
        }
        return false;
    }

    /**
     * Two files count as the same when their readFileContent fingerprints match and their lengths
     * are equal; a null fingerprint, such as an empty video, or any read error gives false.
     */
    public static boolean isSameFile(File file1, File file2) {
        try {
            String fileHeader1 = readFileContent(file1.getAbsolutePath());
            String fileHeader2 = readFileContent(file2.getAbsolutePath());
            if (fileHeader1 == null || !fileHeader1.equals(fileHeader2)) {
                return false;
            }
            long fileSize1 = file1.length();
            long fileSize2 = file2.length();
            return fileSize1 == fileSize2;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * showApp is true only when the no-watermark setting is on and the session is premium; it
     * switches each action to its unbranded variant. A type matching none of the three constants
     * writes nothing.
     */
    public static void applyCoverAction(Context context, ImageCensor censor, String inputPath, String outputPath, int type, AppSettings appSettings) throws FileNotFoundException {

        final boolean showApp = appSettings.isNoWatermarkEnabled() && AppSession.getInstance().isPremium();

        switch (type) {
            case COVER_ACTION_EMPTY_FILE:
                if (showApp) {
                    censor.saveBlankPlaceholder(outputPath);
                } else {
                    censor.censorFile(inputPath, outputPath);
                }
                break;

            case COVER_ACTION_BLACK_VIDEO:
                String coverVideoFilename = "black_video.mp4";
                if (showApp) {
                    coverVideoFilename = "black_video_nowatermark.mp4";
                }
                // The asset is copied to outputPath; a null result means the copy failed, so the
                // header tweak is skipped.
                File blackVideo = copyAssetToFile(context.getAssets(), coverVideoFilename, outputPath);
                if (blackVideo != null) {
                    try {
                        // A failed tweak is only logged, leaving the copied video in place
                        // unchanged.
                        randomizeVideoHeader(blackVideo.getAbsolutePath());
                    } catch (IOException e) {
                        Timber.e(e, "Failed to randomize video");
                    }
                }
                break;

            case COVER_ACTION_SHOW_WATERMARKED:
                if (showApp) {
                    MediaActions.saveBlankCover(context, outputPath);
                } else {
                    MediaActions.saveWatermarkedCover(censor, inputPath, outputPath);
                }
                break;
        }
    }


    /**
     * A new java.util.Random is created per call, giving 8 bytes for randomizeVideoHeader to
     * write.
     */
    private static byte[] randomBytes() {
        Random random = new Random();
        byte[] bytes = new byte[8];
        random.nextBytes(bytes);
        return bytes;
    }

    private static void randomizeVideoHeader(String path) throws IOException {

        // Opened in "rw" mode so the existing bytes are overwritten in place rather than the file
        // being truncated.
        RandomAccessFile randomAccessFile = new RandomAccessFile(path, "rw");

        // overwrite 8 bytes at a fixed offset so each copy differs
        randomAccessFile.seek(1527);
        randomAccessFile.write(randomBytes());
        randomAccessFile.close();
    }

    /**
     * Any failure while opening or copying returns false instead of throwing; only the close in
     * finally can throw. The input stream is left open for the caller to close.
     */
    public static boolean copyStreamToFile(InputStream streamIn, File target) throws IOException {
        OutputStream streamOut = null;
        try {
            streamOut = new FileOutputStream(target);
            copyStream(streamIn, streamOut);
            streamOut.flush();
            return true;
        } catch (Throwable e) {
            return false;
        } finally {
            if (streamOut != null) {
                streamOut.close();
            }
        }
    }

    /**
     * Returns the written File, or null after printing the stack trace if opening the asset or
     * writing fails.
     */
    public static File copyAssetToFile(AssetManager assetManager, String srcFileName, String dstPath) {
        try {
            InputStream is = assetManager.open(srcFileName);
            File file = new File(dstPath);
            file.createNewFile();
            OutputStream os = new FileOutputStream(dstPath);
            copyStream(is, os);
            is.close();
            os.flush();
            os.close();

            return file;

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * Copies in 1024-byte chunks until read returns -1; neither stream is flushed or closed here,
     * so callers must do that.
     */
    private static void copyStream(InputStream streamIn, OutputStream streamOut) throws IOException {
        byte[] buffer = new byte[1024];
        int length;
        while ((length = streamIn.read(buffer)) != -1) {
            streamOut.write(buffer, 0, length);
        }
    }

    /**
     * Like copyStreamToFile, errors during the copy become false, but this method owns both
     * streams and closes them in finally.
     */
    public static boolean copyFile(File srcFile, File dstFile) throws IOException {
        InputStream streamIn = null;
        OutputStream streamOut = null;
        try {
            streamIn = new FileInputStream(srcFile);
            streamOut = new FileOutputStream(dstFile);
            copyStream(streamIn, streamOut);
            streamOut.flush();
            return true;
        } catch (Throwable e) {
            return false;
        } finally {
            if (streamIn != null) {
                streamIn.close();
            }
            if (streamOut != null) {
                streamOut.close();
            }
        }
    }

    public static void ensureDirectory(File dir) throws IOException {
        createFolder(dir, true);
    }

    /**
     * The .nomedia marker is only written when this call creates the folder; an existing folder is
     * left untouched. mkdirs failing on a missing folder is logged and rethrown as IOException.
     */
    public static void createFolder(File dir, boolean noMedia) throws IOException {
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                Timber.tag("FileManager").e("create folder %s failure", dir.getAbsolutePath());
                throw new IOException("Failed to create folder");
            }
            if (noMedia) {
                new File(dir, ".nomedia").createNewFile();
            }
        }
    }

    public static String formatSize(long sizeBytes) {
        return formatSizeValue(sizeBytes);
    }

    /**
     * Picks the unit first, then the decimal pattern for that unit. Example: 1,572,864 bytes gives
     * index 2 and pattern "#,##0.#", so 1,572,864 / 1024² = 1.5 and the result is "1.5 MB".
     */
    private static String formatSizeValue(long sizeBytes) {
        int unitIndex = getSizeUnitIndex(sizeBytes);

        return formatWithPattern(sizeBytes, unitIndex, getDecimalPattern(unitIndex));
    }

    private static String formatWithPattern(long sizeBytes, int unitIndex, String pattern) {

        // Negative sizes give an empty string; getSizeUnitIndex already maps them to index 0.
        if (sizeBytes < 0) {
            return "";
        }

        if (sizeBytes == 0) {
            return "0 " + sizeUnits[0];
        }

        try {
            double sizeNum = (double) sizeBytes / Math.pow(1024, unitIndex);
            DecimalFormat decimalFormat = new DecimalFormat(pattern);
            return decimalFormat.format(sizeNum) + " " + sizeUnits[unitIndex];
        } catch (Exception e) {
            return "";
        }
    }

    public static List<File> getStorageRoots(Context ctx) {
        ArrayList<File> rootDirs = new ArrayList<>();

        File[] directories = null;
        try {
            // Returns one app-specific directory per mounted volume; an entry can be null when a
            // volume is unavailable, hence the null check below.
            directories = ctx.getExternalFilesDirs(null);
        } catch (NullPointerException | SecurityException npeAndSecex ) {
            Timber.w(npeAndSecex);
        } catch (Exception e) {
            Timber.e(e);
        }
        if (directories != null) {
            for (File dir : directories ) {
                if (dir != null) {
                    // Cutting each app directory at "/Android/data/" leaves the volume root, e.g.
                    // "/storage/emulated/0/Android/data/pkg/files" becomes "/storage/emulated/0".
                    int index = dir.getAbsolutePath().indexOf( "/Android/data/" );
                    if (index > 0) {
                        String rootPath = dir.getAbsolutePath().substring(0, index);
                        File root = new File(rootPath);
                        if (root.exists() && root.isDirectory()) {
                            rootDirs.add(root);
                        }
                    }
                }
            }
        } else {
            // Fallback when the framework call failed: start from primary storage, then add vfat
            // or exfat mounts on vold block devices listed in /proc/mounts.
            File primaryExternalStorage = Environment.getExternalStorageDirectory();
            rootDirs.add(primaryExternalStorage);
            BufferedReader bufferedReader = null;
            try {
                bufferedReader = new BufferedReader(new FileReader("/proc/mounts"));
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    if ((line.startsWith("/dev/block/vold/") || line.startsWith("/dev/block/svold/")) && (line.contains(" vfat ") || line.contains(" exfat "))) {
                        if (!line.contains("asec")) {
                            // The second whitespace-separated field of a /proc/mounts line is the
                            // mount point.
                            String[] split = line.split("\\s");
                            if (split.length > 1) {
                                File mountDir = new File(split[1]);
                                if (mountDir.exists() && mountDir.isDirectory() && !primaryExternalStorage.getAbsolutePath().equals(mountDir.getAbsolutePath())) {
                                    rootDirs.add(mountDir);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e2) {
                Timber.e(e2);
            } finally {
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }

        ArrayList<File> cleanRootDirs = new ArrayList<>();
        // Each root whose path equals, or lies under, another entry's path is marked and then
        // removed; the trailing "/" keeps "/mnt/sd" from matching "/mnt/sd1".
        for (int i = 0; i < rootDirs.size(); i++) {
            for (int j = 0; j < rootDirs.size(); j++) {
                if (i != j && (rootDirs.get(i).getAbsolutePath() + "/").startsWith(rootDirs.get(j).getAbsolutePath() + "/")) {
                    cleanRootDirs.add(rootDirs.get(i));
                }
            }
        }
        rootDirs.removeAll(cleanRootDirs);
        return rootDirs;
    }

    /**
     * Matches the lowercased path against known folder fragments of messaging apps, screenshots,
     * the camera and downloads. The first match wins, so order matters: a path containing both
     * "whatsapp/media" and "screenshot" yields "WhatsApp".
     */
    public static String getSourceAppName(String filePath) {
        String fileDir = filePath.toLowerCase();
        String downloadPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath().toLowerCase();
        String kikPath = new File(Environment.getExternalStorageDirectory(), "Kik").getAbsolutePath().toLowerCase();
        String imoPath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "imo").getAbsolutePath().toLowerCase();
        if (fileDir.contains("pictures/messenger")) {
            return "Facebook Messenger";
        } else if (fileDir.contains("jp.naver.line.android")) {
            return "LINE";
        } else if (fileDir.contains("pictures/kakaotalk")) {
            return "KakaoTalk";
        } else if (fileDir.contains(kikPath) || fileDir.contains("kik.android")) {
            return "Kik";
        } else if (fileDir.contains(imoPath) || fileDir.contains("imo/imo images")) {
            return "IMO";
        } else if (fileDir.contains("org.telegram.messenger") || fileDir.contains("org.thunderdog.challegram") || fileDir.contains("telegram video") || fileDir.contains("telegram documents") || fileDir.contains("telegram images")) {
            return "Telegram";
        } else if (fileDir.contains("com.viber")) {
            return "Viber";
        } else if (fileDir.contains("wechat")) {
            return "WeChat";
        } else if (fileDir.contains("whatsapp/media")) {
            return "WhatsApp";
        } else if (fileDir.contains("screenshot")) {
            return "Screenshot";
        } else if (fileDir.contains("dcim/camera")) {
            return "Camera";
        } else if (fileDir.contains(downloadPath)) {
            return "Downloads";
        } else {
            return "Other";
        }
    }

    /**
     * Reads up to 128 bytes as ISO-8859-1, which maps each byte to exactly one char, so signature
     * checks compare raw bytes. It returns null for an empty file or any error, and a shorter file
     * leaves trailing zero chars.
     */
    private static String readFileHeader(String filePath) {
        String header = null;
        RandomAccessFile file = null;
        try {
            file = new RandomAccessFile(new File(filePath), "r");
            byte[] headerBytes = new byte[128];
            final int len = file.read(headerBytes);
            if (len > 0) {
                header = new String(headerBytes, StandardCharsets.ISO_8859_1);
            }
        } catch (Exception e) {
            Timber.e(e);

        } finally {
            if (file != null) {
                try {
                    file.close();
                } catch (Exception ignored) {
                }
            }
        }

        return header;
    }

    /**
     * Returns the lowercased text after the last dot, without the dot, or null if there is no dot;
     * e.g. "/a/IMG.JPG" gives "jpg".
     */
    public static String getExtension(String filePath) {
        int dotIndex = filePath.lastIndexOf('.');
        return dotIndex == -1 ? null : filePath.substring(dotIndex + 1).toLowerCase();
    }

    // content fingerprint; videos are fingerprinted by their first 2048 bytes only
    public static String readFileContent(String filePath) throws IOException {

        // Images and unknown kinds, GIF included, are hashed in full as MD5 hex; videos use only
        // their head.
        final int mediaKind = getMediaKind(filePath);

        switch (mediaKind) {
            case MEDIA_KIND_IMAGE:
                return readFileAsString(filePath);

            case MEDIA_KIND_VIDEO:
                return readFileHeadAsString(filePath);
            default:
                return readFileAsString(filePath);
        }
    }

    public static boolean isAndroidDataPath(String filePath) {
        return filePath.contains("/Android/data/");
    }

    public static int getMediaKindOfItem(ItemInfo itemInfo) {
        return getMediaKind(itemInfo.getPath());
    }

    /**
     * Extension lookup runs in order: video, then gif, then image, so "gif" is reported as GIF
     * even if the image list also contains it. Unknown or missing extensions fall back to sniffing
     * the header, which returns -1 when nothing matches.
     */
    public static int getMediaKind(String filePath) {
        String extension = getExtension(filePath);
        if (extension != null) {
            if (videoExtensions.contains(extension)) {
                return MEDIA_KIND_VIDEO;
            }
            else if ("gif".equalsIgnoreCase(extension)) {
                return MEDIA_KIND_GIF;
            }
            else if (imageExtensions.contains(extension)) {
                return MEDIA_KIND_IMAGE;
            }
        }
        int detectedKind = detectMediaKind(filePath);
        return detectedKind;
    }

    /**
     * Same signature checks and order as detectMediaKind, but it returns an extension with a
     * leading dot, or null when the header is unreadable or unmatched.
     */
    public static String guessExtension(String filePath) {
        String headerInfo = readFileHeader(filePath);
        if (headerInfo == null) {
            return null;
        }
        if (headerInfo.startsWith("GIF87a") || headerInfo.startsWith("GIF89a")) {
            return ".gif";
        }
        else if (headerInfo.startsWith("\u00FF\u00D8\u00FF")) {
            return ".jpg";
        }
        else if (headerInfo.startsWith(".PNG") || headerInfo.startsWith("\u0089PNG")) {
            return ".png";
        }
        else if (headerInfo.startsWith("RIFF") || headerInfo.startsWith("WEBP")) {
            return ".webp";
        }
        else if (headerInfo.startsWith("BM")) {
            return ".bmp";
        }
        else if (headerInfo.contains("E\u00DF\u00A3")) {
            return ".webm";
        }
        else if (headerInfo.startsWith("RIFF") && headerInfo.contains("AVI")) {
            return ".avi";
        }
        else if (headerInfo.contains("ftypMSNV") || headerInfo.contains("ftypisom") || headerInfo.contains("ftypmp42")) {
            return ".mp4";
        }
        return null;
    }

    private static int detectMediaKind(String filePath) {
        String header = readFileHeader(filePath);
        if (header != null) {
            if (header.startsWith("GIF87a") || header.startsWith("GIF89a")) {
                return MEDIA_KIND_GIF;
            }
            else if (header.startsWith("\u00FF\u00D8\u00FF")) {
                return MEDIA_KIND_IMAGE;
            }
            else if (header.startsWith(".PNG") || header.startsWith("\u0089PNG")) {
                return MEDIA_KIND_IMAGE;
            }
            else if (header.startsWith("RIFF") || header.startsWith("WEBP")) {
                return MEDIA_KIND_IMAGE;
            }
            else if (header.startsWith("BM")) {
                return MEDIA_KIND_IMAGE;
            }
            else if (header.contains("E\u00DF\u00A3")) {
                return MEDIA_KIND_VIDEO;
            }
            else if (header.startsWith("RIFF") && header.contains("AVI")) {
                return MEDIA_KIND_VIDEO;
            }
            else if (header.contains("ftypMSNV") || header.contains("ftypisom") || header.contains("ftypmp42")) {
                return MEDIA_KIND_VIDEO;
            }
        }
        return -1;
    }

    /**
     * Maps getMediaKind results to labels; -1 and any other value become "other".
     */
    public static String getMediaCategory(String filePath) {
        switch (getMediaKind(filePath)) {
            case MEDIA_KIND_IMAGE:
                return "image";
            case MEDIA_KIND_VIDEO:
                return "video";
            case MEDIA_KIND_GIF:
                return "gif";
            default:
                return "other";
        }
    }

    /**
     * Builds the same ".cover" path as getCoverDirPath, but also creates it with a .nomedia marker
     * if it is missing.
     */
    public static File getCoverDir() throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), ".cover");
        ensureDirectory(file);

        return file;
    }

    /**
     * Only builds the path; nothing is created on disk.
     */
    public static File getCoverDirPath() {
        return new File(Environment.getExternalStorageDirectory(), ".cover");
    }

    private static String readFileAsString(String filePath) throws IOException {

        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(new File(filePath));

            return new String(Hex.encodeHex(DigestUtils.md5(fileInputStream)));

        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    Timber.e(e);
                }
            }
        }
    }


    /**
     * Bytes and KB show whole numbers, MB one decimal place, and GB and TB two; any other index
     * falls back to whole numbers.
     */
    private static String getDecimalPattern(int unitIndex) {
        switch (unitIndex) {
            case 0:
            case 1:
                return "#,##0";
            case 2:
                return "#,##0.#";
            case 3:
            case 4:
                return "#,##0.##";
            default:
                return "#,##0";
        }
    }

    /**
     * The integer part of log base 1024 selects the unit: e.g. 5,000 bytes gives
     * log10(5000)/log10(1024) ≈ 1.23, so index 1 (KB). Zero and negative sizes map to 0.
     */
    private static int getSizeUnitIndex(long sizeBytes) {
        if (sizeBytes <= 0) {
            return 0;
        }

        final double ratio = Math.log10(sizeBytes) / Math.log10(1024);
        final int unitIndex = (int) ratio;
        return unitIndex;
    }

    public static File getThumbDir(Context context) throws IOException {
        // getDir already creates the private directory when it is missing.
        File dir = context.getDir(".thumb", Context.MODE_PRIVATE);
        ensureDirectory(dir);
        return dir;
    }

    private static String readFileHeadAsString(String filePath) throws IOException {
        FileInputStream fileInputStream = null;
        // The hash always covers the whole 2048-byte buffer, so for a shorter file the unread tail
        // stays zero and is included in the digest.
        final byte[] headBytes = new byte[2048];
        try {
            fileInputStream = new FileInputStream(new File(filePath));
            final int result = fileInputStream.read(headBytes);
            fileInputStream.close();
            if (result > 0) {
                return new String(Hex.encodeHex(DigestUtils.md5(headBytes)));
            }
            else {
                // A file with no readable bytes gives null, which isSameFile treats as not
                // matching.
                return null;
            }
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    Timber.e(e);
                }
            }
        }
    }


    /**
     * Kind codes returned by getMediaKind; detectMediaKind uses -1 for unknown.
     */
    public static final int MEDIA_KIND_IMAGE = 1;
    public static final int MEDIA_KIND_VIDEO = 2;
    public static final int MEDIA_KIND_GIF   = 3;

    /**
     * Values for the type argument of applyCoverAction.
     */
    public static final int COVER_ACTION_EMPTY_FILE = 1;
    public static final int COVER_ACTION_BLACK_VIDEO = 2;
    public static final int COVER_ACTION_SHOW_WATERMARKED = 3;

    /**
     * Indexed by getSizeUnitIndex; only indices 0 to 4 exist.
     */
    private static final String[] sizeUnits = new String[]{"B", "KB", "MB", "GB", "TB"};
}
