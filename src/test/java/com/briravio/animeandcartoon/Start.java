package com.briravio.animeandcartoon;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: boots the app as a device with the Play Store does (App from the manifest, then the launcher
 * activity from the launcher intent), follows each activity a screen starts, prints which screen shows and
 * saves a PNG of it to target/screens. It is the host's part only: not a test, it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = FreshProcess.PlayStore.class)
public class Start {

    /**
     * This runs the Robolectric test runner from a plain main. The exit code is 0 only when boot
     * passes, and each failure's trace goes to stderr.
     */
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Start.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void boot() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Takes the first activity that resolves for the launcher intent. If the manifest declares
        // none, this throws.
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(intent, 0).get(0);
        intent.setClassName(app, launcher.activityInfo.name);
        File dir = new File("target/screens");
        dir.mkdirs();
        // Stops once a screen starts nothing. The cap of 10 keeps the run finite even when screens
        // keep starting one another.
        for (int screen = 1; intent != null && screen <= 10; screen++) {
            Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            // Lets the screen's timers and coroutines run (the splash waits 700 ms, then the billing answer).
            for (int i = 0; i < 30 && (intent = shadowOf(app).getNextStartedActivity()) == null; i++) {
                // At most 30 rounds of 100 ms gives 3 s of looper time. The 20 ms real sleep gives
                // worker threads, such as billing, time to post back.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
            }
            // Runs whatever is due now, so the saved image shows the screen's last state.
            shadowOf(Looper.getMainLooper()).idle();
            String name = activity.getClass().getSimpleName();
            System.out.println("Screen " + screen + ": " + activity.getClass().getName());
            // A screen is saved even when it started nothing and ends the loop.
            save(activity.getWindow().getDecorView(), new File(dir, screen + "-" + name + ".png"));
        }
    }

    private static void save(View view, File file) throws Exception {
        // A view that was never laid out is 0 wide, and createBitmap rejects a 0 size, so the
        // bitmap is at least 1×1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  saved " + file);
    }
}
