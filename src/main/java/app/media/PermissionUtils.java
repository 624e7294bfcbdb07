/*
 * Static helpers that check and request storage, fingerprint and notification permissions across
 * Android versions. On Android 11 (R) and later, storage means all-files access, checked with
 * Environment.isExternalStorageManager and requested through a settings screen or
 * PermissionDialog. Before that it is the WRITE_EXTERNAL_STORAGE runtime permission. The result
 * handlers read the arrays an activity receives after a runtime request and report whether the
 * expected permission was granted.
 */
package app.media;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.fenrarel.galleryprotector.view.dialogs.PermissionDialog;
import timber.log.Timber;

public abstract class PermissionUtils {

    public static boolean hasFingerprintPermission(Context context) {
        return hasPermission(context, Manifest.permission.USE_FINGERPRINT);
    }

    private static boolean hasPermission(Context context, String strPermission) {
        boolean b = false;
        if (SdkVersion.isAtLeastMarshmallow()) {
            // From Marshmallow on, the answer comes straight from
            // ContextCompat.checkSelfPermission.
            return ContextCompat.checkSelfPermission(context, strPermission) == PackageManager.PERMISSION_GRANTED;
        } else { // Before Marshmallow, permissions are granted automatically.
            b = true;
        }
        return b;
    }

    public static boolean hasStoragePermission(Context context) {
        boolean b;
        if (isAndroidROrLater()) {
            b = Environment.isExternalStorageManager();
        } else {
            b = hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return b;
    }

    public static boolean hasNotificationPermission(Context context){
        boolean b = true;
        // Notifications need a runtime grant only from API 33 (TIRAMISU); earlier versions return
        // true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            b = hasPermission(context, Manifest.permission.POST_NOTIFICATIONS);
        }
        return b;
    }

    public static boolean isAndroidROrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    /**
     * Checks only the first entries: returns true only when the first permission is
     * USE_FINGERPRINT and its first result is granted. Null, empty or mismatched arrays are logged
     * as invalid and give false.
     */
    public static boolean onFingerprintPermissionResult(Activity activity, String[] permissions, int[] grantResults) {
        boolean bPermission = false;
        Context context = activity.getApplicationContext();
        if (permissions != null && permissions.length >= 1
                && Manifest.permission.USE_FINGERPRINT.equals(permissions[0])
                && grantResults != null && grantResults.length >= 1) {
            bPermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (bPermission) {
                Timber.i("User granted fingerprint permission!");
            } else {
                Timber.d("User denied fingerprint permission!");
            }
        } else {
            // Arrays print with Java's default toString, which shows type and hash, not their
            // contents.
            Timber.w("Invalid args: permissions: [" + permissions + "], grantResults [" + grantResults + "]");
        }
        return bPermission;
    }

    /**
     * Same rules as the fingerprint handler, but the first permission must be
     * WRITE_EXTERNAL_STORAGE.
     */
    public static boolean onStoragePermissionResult(Activity activity, String[] permissions, int[] grantResults) {
        boolean bPermission = false;
        Context context = activity.getApplicationContext();
        if (permissions != null && permissions.length >= 1
                && Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[0])
                && grantResults != null && grantResults.length >= 1) {
            bPermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (bPermission) {
                Timber.i("User granted storage permission :)");
            } else {
                Timber.i("User denied storage permission!");
            }
        } else {
            Timber.w("Invalid args: permissions: [" + permissions + "], grantResults [" + grantResults + "]");
        }
        return bPermission;
    }

    /**
     * Does nothing before Android 11. It first opens this app's own all-files access page; if that
     * activity can't be started, it falls back to the general list of all-files access settings.
     * Either way the result returns to the activity under iReq.
     */
    public static void requestAllFilesAccess(Activity activity, int iReq) {
        if (!isAndroidROrLater()) {
            return;
        }
        try {
            // The package id is fixed here rather than read from the context, so it must match the
            // app's installed package.
            Uri uri = Uri.parse("package:com.fenrarel.galleryprotector");
            Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(uri);
            activity.startActivityForResult(intent, iReq);
        } catch (Exception ex) {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
            activity.startActivityForResult(intent, iReq);
        }
    }

    private static void requestPermission(Activity activity, String strPermissionName, int iRequestCode) {
        ActivityCompat.requestPermissions(activity,
                new String[]{strPermissionName},
                iRequestCode);
    }

    public static void requestPostNotificationPermission(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Timber.e("requestPostNotificationPermission");
            // The request code is fixed at 151, so the activity's permission callback must match
            // on that value.
            requestPermission(activity, Manifest.permission.POST_NOTIFICATIONS, 151);
        }
    }

    /**
     * Returns true at once when storage access is already held. Otherwise it starts a request and
     * returns false, and the outcome arrives later through PermissionDialog on Android 11 and
     * later, or through the runtime permission callback with iReq.
     */
    public static boolean requestStoragePermission(AppCompatActivity activity, int iReq) {

        if (hasStoragePermission(activity)) {
            return true;
        }

        if (isAndroidROrLater()) {
            PermissionDialog.show(activity.getSupportFragmentManager(), iReq);
        } else {
            requestPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, iReq);
        }

        return false;
    }

}
