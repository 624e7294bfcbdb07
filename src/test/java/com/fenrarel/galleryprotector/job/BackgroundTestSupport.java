package com.fenrarel.galleryprotector.job;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.futures.SettableFuture;

import com.fenrarel.galleryprotector.GalleryProtectorApplication;

import app.repository.FileRepository;
import app.settings.AppSettings;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * What the background tests share: the app with storage access (and, through
 * ShadowPlugStatusChecker, unplugged), the
 * component's settings and repository (through a worker it injects), images, and waiting
 * for the workers while the main looper runs. Room refuses the main thread, the tests' own, so
 * repository calls go through off().
 */
public class BackgroundTestSupport {
    public final GalleryProtectorApplication app;
    /**
     * Never run. It serves only as an injection target that exposes the component's settings and
     * repository.
     */
    private final UncoverAllJob services;

    public BackgroundTestSupport() throws Exception {
        app = (GalleryProtectorApplication) RuntimeEnvironment.getApplication();
        shadowOf((Application) app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        // Work that an earlier test's app left running may ask for the storage after that test's
        // reset, and so keep that test's folder, with its database, for the next test: each test
        // has its own.
        ShadowEnvironment.setExternalStorageDirectory(
                RuntimeEnvironment.getTempDirectory().createIfNotExists("external-cache"));
        // All-files access, the storage check from Android 11, looks at the first external volume.
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().getPath());
        // Built and injected last, after the storage above is in place.
        services = worker(UncoverAllJob.class, Data.EMPTY);
        app.getAppComponent().inject(services);
    }

    public AppSettings settings() {
        return services.appInfo;
    }

    public FileRepository repository() {
        return services.database;
    }

    public static File image(File dir, String name, int color) throws Exception {
        dir.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the image keeps the exact colour it was filled with.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    public static int skin() {
        return Color.rgb(224, 172, 140);
    }

    public static int sky() {
        return Color.rgb(40, 90, 200);
    }

    /**
     * Runs one worker as WorkManager would, on a thread of its own, and returns its result.
     */
    public ListenableWorker.Result run(Class<? extends Worker> type, Data input) throws Exception {
        // doWork runs on its own thread because Room refuses the main thread, which is the test's.
        return off(worker(type, input)::doWork);
    }

    /**
     * Runs the call on a thread of its own while the main looper runs, and returns its result.
     */
    public static <T> T off(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<>(call);
        new Thread(task).start();
        while (!task.isDone()) {
            // The main looper keeps running every 5 ms, so work the call posts to it can finish.
            // Otherwise a call waiting on that work would never end.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        // A failure inside the call comes out as an ExecutionException.
        return task.get();
    }

    private <W extends Worker> W worker(Class<W> type, Data input) throws Exception {
        // Runnable::run runs the executor's tasks inline. The last argument answers with a future
        // that is already complete, so a worker that moves itself to the foreground never waits.
        WorkerParameters parameters = new WorkerParameters(UUID.randomUUID(), input, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, Runnable::run, null, null, null,
                (context, id, info) -> {
                    SettableFuture<Void> done = SettableFuture.create();
                    done.set(null);
                    return done;
                });
        // The worker type must have a public (Context, WorkerParameters) constructor.
        return type.getConstructor(Context.class, WorkerParameters.class).newInstance(app, parameters);
    }

    /**
     * Runs the main looper until the condition holds, for at most 20 seconds.
     */
    public static void await(Callable<Boolean> condition) throws Exception {
        // 400 rounds of 50 ms give the 20 seconds, plus the time each check takes.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // The condition also runs through off(), so it may query Room.
            if (Boolean.TRUE.equals(off(condition))) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }
}
