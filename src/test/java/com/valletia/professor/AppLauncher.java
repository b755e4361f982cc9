/*
 * Running main drives launch through JUnit so that Robolectric's runner supplies the Android
 * environment. The launch property splits on whitespace into an activity name and key=value string
 * extras. Each screen the app starts next is then built in turn, up to ten of them. The last
 * screen's decor view is printed depth-first and drawn to a PNG at the size the configured screen
 * qualifiers give.
 */
package com.valletia.professor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubs.server.StubServer;

/**
 * Starts the app with Robolectric as its host: the replacement server, then an Activity launched
 * as Android would (WelcomeActivity, or the one named in -Dlaunch=".pkg.Activity key=value ..."),
 * then prints the visible texts and writes target/app-start.png. Not a test (no Test suffix).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    public static void main(String[] args) {
        // Calling launch directly would give no Robolectric environment; JUnitCore runs it under
        // the runner named on the class.
        Result result = new JUnitCore().run(AppLauncher.class);
        for (org.junit.runner.notification.Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        // Exit status 0 only when launch ran without failure, 1 otherwise.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        StubServer.start();
        // An unset or blank property splits to a single empty word, which selects the default
        // screen.
        String[] words = System.getProperty("launch", "").trim().split("\\s+");
        String name = words[0].isEmpty() ? ".main.WelcomeActivity" : words[0];
        // A leading dot is taken relative to the app package: ".main.WelcomeActivity" becomes
        // "com.valletia.professor.main.WelcomeActivity".
        if (name.startsWith(".")) {
            name = "com.valletia.professor" + name;
        }
        Intent intent = new Intent(Intent.ACTION_MAIN);
        for (int i = 1; i < words.length; i++) {
            // The limit of 2 keeps later '=' signs in the value: "a=b=c" puts "b=c" under "a", and
            // a bare "flag" puts an empty string under it.
            String[] pair = words[i].split("=", 2);
            intent.putExtra(pair[0], pair.length > 1 ? pair[1] : "");
        }
        intent.setClassName("com.valletia.professor", name);
        Activity activity = null;
        // Each screen the app starts is started in turn, as the system would, up to ten.
        for (int hop = 0; intent != null && hop < 10; hop++) {
            // asSubclass throws ClassCastException when the named class is not an Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, intent).setup().get();
            // 50 rounds of idling with 20 ms sleeps, about one second, let answers from other
            // threads post to the main looper and run.
            for (int i = 0; i < 50; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            // A screen may be started from the activity or from the application context, so both
            // are checked.
            intent = shadowOf(activity).getNextStartedActivity();
            if (intent == null) {
                intent = shadowOf(activity.getApplication()).getNextStartedActivity();
            }
            // An intent with no component, such as an implicit one, cannot be built here, so
            // following ends.
            if (intent != null && intent.getComponent() == null) {
                System.out.println("started outside the app: " + intent);
                intent = null;
            }
        }
        // The loop runs at least once, because the first intent is never null, so activity is the
        // last screen built.
        View root = activity.getWindow().getDecorView();
        dump(root);
        screenshot(root, new File("target/app-start.png"));
    }

    private static void dump(View v) {
        // A hidden view's whole subtree is skipped, so only text a user could see is printed.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edit fields extend TextView, so their text is printed too; empty texts are
        // left out.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i));
            }
        }
    }

    private static void screenshot(View root, File file) throws Exception {
        // The qualifiers give 360 by 640 dp at xhdpi, which is 720 by 1280 pixels for a
        // full-screen decor view.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // PNG is lossless, so the quality of 100 does not change the output; the target directory
        // must already exist.
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + file.getAbsolutePath());
    }
}
