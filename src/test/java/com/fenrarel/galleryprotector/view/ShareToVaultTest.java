/*
 * Shares a JPEG saved in Download to ShareHandlerActivity as an ACTION_SEND stream. The test waits
 * for the toast the activity shows when it is done. It then checks the toast text, that the source
 * file is gone and that the vault directory holds a file.
 */
package com.fenrarel.galleryprotector.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.fenrarel.galleryprotector.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.storage.CoverFileCache;

/**
 * An image shared to the app from another app is moved into the vault.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareToVaultTest {

    @Test
    public void aSharedImageEndsInTheVault() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File image = new File(Environment.getExternalStorageDirectory(), "Download/shared.jpg");
        image.getParentFile().mkdirs();
        // A small flat-blue JPEG is enough, since only the move of the file is checked.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(image)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent share = new Intent(Intent.ACTION_SEND).setType("image/jpeg")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(image));

        // Only create() is run, so the share is handled from onCreate.
        Robolectric.buildActivity(ShareHandlerActivity.class, share).create();
        // Waits up to 200 rounds, each sleeping 20 ms of real time and advancing the main looper
        // by 20 ms. The move finishes off the main thread and reports through a toast.
        for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }

        // The toast must be the files-moved message, and the source must be gone.
        assertEquals(app.getString(R.string.share_action_files_moved_message), ShadowToast.getTextOfLatestToast());
        assertFalse(image.exists());
        // listFiles() returns null if the vault directory does not exist, so this line fails as
        // well if nothing was created.
        assertTrue(new CoverFileCache(app).getSafeDir().listFiles().length > 0);
    }
}
