/*
 * Runs the app's launcher screen under Robolectric against a local LabServer, then prints the
 * visible texts and saves a PNG of the screen. start() commits the server's address to the default
 * shared preferences under config_api_endpoint before the providers start and before the activity
 * is built, so any code in them that reads the endpoint sees this address. printTexts walks the
 * decor view tree recursively. The server is stopped in a finally block whatever step fails.
 */
package org.pelvonor.bolt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.pelvonor.bolt.labserver.LabServer;
import org.pelvonor.bolt.ui.CheckUserLoginActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start command (README): Robolectric is the device. It creates the app from the merged manifest,
 * starts the stand-in lab server and points the app at it, opens the launcher screen, prints the texts
 * it shows and writes target/screen.png. Left out of the default test run (pom, surefire excludes).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LabServer server = new LabServer();
        server.start(0);
        try {
            String endpoint = "http://127.0.0.1:" + server.getPort() + "/";
            // commit() writes synchronously, unlike apply(), so the endpoint is stored before the
            // next line runs.
            PreferenceManager.getDefaultSharedPreferences(app).edit()
                    .putString("config_api_endpoint", endpoint).commit();
            System.out.println("Lab server (stand-in): " + endpoint);
            AppTestBase.startProviders(app);

            // setup() takes the activity through create, start and resume and makes it visible;
            // the looper idle then runs tasks posted during startup before the views are read.
            Activity activity = Robolectric.buildActivity(CheckUserLoginActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();

            View decor = activity.getWindow().getDecorView();
            // With no layout pass the width stays 0, and createBitmap would throw on a zero size.
            // The decor is therefore measured and laid out to the display: 360dp by 640dp at xhdpi
            // (density 2) gives 720 by 1280 pixels.
            if (decor.getWidth() == 0) {
                int w = app.getResources().getDisplayMetrics().widthPixels;
                int h = app.getResources().getDisplayMetrics().heightPixels;
                decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
                decor.layout(0, 0, w, h);
            }
            System.out.println("Screen: " + activity.getClass().getName());
            printTexts(decor);

            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            // Falls back to the working directory when basedir is unset; the target folder must
            // already exist, or FileOutputStream throws.
            File png = new File(System.getProperty("basedir", "."), "target/screen.png");
            try (OutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality value of 100 is ignored.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    /**
     * Depth-first, parents before children. A view that is not VISIBLE returns before the
     * recursion, so nothing under a hidden or gone container is printed.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty text falls back to the hint, so an empty field still shows its prompt; a
            // view with neither prints nothing.
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                System.out.println("  [" + view.getClass().getSimpleName() + "] " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
