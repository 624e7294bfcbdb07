/*
 * Walks the app's start-up chain and then reports on the last activity. Before starting anything
 * it sends a sticky battery broadcast, unplugged at 80 of 100. The walk ends when nothing new
 * starts within about five seconds, when an implicit intent is started, or after ten hops. main
 * runs the walk outside the test suite and maps its result to the exit code.
 */
package com.fenrarel.galleryprotector;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as Android would: the manifest's LAUNCHER activity, then each activity it hands
 * on to. Prints the activity in front and its view tree, and writes target/screenshot.png.
 * Not a test (surefire skips it): run through main(), see README.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    public static void main(String[] args) {
        // Runs launch as a one-test JUnit run. Each failure's trace is printed, and the process
        // exits with 1 on failure and 0 otherwise.
        Result result = JUnitCore.runClasses(AppLauncher.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("The launch stopped: " + failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        // A device always holds the sticky battery state; the power monitor reads it at start.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(android.os.BatteryManager.EXTRA_PLUGGED, 0)
                .putExtra(android.os.BatteryManager.EXTRA_LEVEL, 80)
                .putExtra(android.os.BatteryManager.EXTRA_SCALE, 100));
        // Resolves the LAUNCHER activity in the app's own package and starts from the first match;
        // an empty result throws at get(0).
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0);
        Intent intent = main.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
        Activity front = null;
        // Capping the walk at ten hops keeps two activities that start each other from looping
        // forever.
        for (int hops = 0; intent != null && hops < 10; hops++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("Starting " + type.getName());
            // setup takes the activity through create, start and resume. The intent is then
            // cleared, so only a newly started activity continues the loop.
            front = Robolectric.buildActivity(type, intent).setup().get();
            intent = null;
            // Background work (checks, scans) hands its results to the main looper: let it run.
            for (int wait = 0; intent == null && wait < 50; wait++) {
                // Waits up to 50 rounds of 100 ms, about five seconds. Each round idles the main
                // looper, then takes the next activity the app started, if any.
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
                intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            // An intent with no component names no class of the app to build, so the walk ends
            // here.
            if (intent != null && intent.getComponent() == null) {
                System.out.println("Hands on to an outside activity: " + intent);
                intent = null;
            }
        }
        System.out.println("In front: " + front.getClass().getName() + (front.isFinishing() ? " (finishing)" : ""));
        View root = front.getWindow().getDecorView();
        print(root, "");
        // Lays the tree out at exactly 1080 by 1920 and draws it into a bitmap of that size, so
        // the PNG is one portrait screen. The file path is relative to the working directory.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screenshot.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote " + png.getAbsolutePath());
    }

    private static void print(View view, String indent) {
        String id = "";
        // getResourceEntryName throws for an id that has no resource entry, and the numeric id is
        // printed instead.
        if (view.getId() != View.NO_ID) {
            try {
                id = " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                id = " #" + view.getId();
            }
        }
        // Prints one line per view: its class, id, the text of a TextView, and (hidden) unless it
        // is visible. Children follow depth first, each indented two more spaces.
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        String hidden = view.getVisibility() == View.VISIBLE ? "" : " (hidden)";
        System.out.println(indent + view.getClass().getName() + id + text + hidden);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
