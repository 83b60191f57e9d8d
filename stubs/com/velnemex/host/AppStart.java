package com.velnemex.host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnemex.base.user.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The app's host on this machine (stand-in for a device, not a test): starts the backend
 * stand-in on 127.0.0.1 with the given data folder, points the app at it (api.base), then runs the
 * real MainApplication and the launcher MainActivity under Robolectric, prints the texts the
 * screen shows and writes a PNG of it to DATA_DIR/screen.png.
 * Usage: AppStart DATA_DIR [PORT]
 */
public class AppStart {

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: AppStart DATA_DIR [PORT]");
            System.exit(2);
        }
        File dataDir = new File(args[0]).getAbsoluteFile();
        BackendServer server = new BackendServer(dataDir, args.length > 1 ? Integer.parseInt(args[1]) : 0).start();
        System.setProperty("api.base", "http://127.0.0.1:" + server.getPort());
        // Robolectric loads Host in its own class loader, so the folder goes over as a property.
        System.setProperty("app.data", dataDir.getPath());
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(Host.class);
        server.stop();
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @Config(sdk = 35)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Host {

        @Test
        public void run() throws Exception {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Lets the requests made at start answer before the screen is read.
            for (int i = 0; i < 20; i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }
            View root = activity.getWindow().getDecorView();
            System.out.println("== " + activity.getClass().getName());
            printTexts(root);
            try {
                Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                File png = new File(System.getProperty("app.data"), "screen.png");
                try (OutputStream out = new FileOutputStream(png)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("== picture: " + png);
            } catch (RuntimeException | LinkageError e) {
                System.out.println("== no picture: " + e);
            }
        }

        private static void printTexts(View view) {
            if (!view.isShown()) return;
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println((view.isSelected() ? "* " : "  ") + ((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    printTexts(group.getChildAt(i));
                }
            }
        }
    }
}
