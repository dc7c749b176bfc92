/*
 * A single Robolectric test drives the app one screen at a time. Each screen is built with
 * buildActivity(...).setup(). show then idles the paused main looper and draws the decor view into
 * a bitmap. waitForNext polls the current activity's shadow for the intent it started, and that
 * intent becomes the next screen to build.
 */
package ir.brivirex.icepack;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.io.FileOutputStream;

import shopserver.ShopServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's host: Robolectric stands in for the device. It starts the replacement shop server on a
 * loopback port, points the app's server setting at it, starts SplashActivity from the manifest's
 * launcher intent as Android would, follows the run into MainActivity, and saves each screen as a PNG
 * in target/screens while printing its visible texts. Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartApp {

    @Test
    public void start() throws Exception {
        ShopServer server = ShopServer.start();
        // This is set before the first screen is built so that its first requests already reach
        // the loopback server. The request queue reads the property on every URL rewrite.
        System.setProperty("icepack.server", server.baseUrl());
        // The finally block stops the server even when a screen throws while starting or drawing.
        try {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage("ir.brivirex.icepack");
            Intent first = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage("ir.brivirex.icepack");
            // The launch intent from the package manager is preferred; the hand-built launcher
            // intent is used only when that lookup returns null.
            Class<? extends Activity> splashClass = activityClass(first != null ? first : launcher);
            Activity screen = Robolectric.buildActivity(splashClass, first).setup().get();
            show(screen, 1000);
            // At most four screens follow the first one. The loop ends early when a screen starts
            // nothing within five seconds.
            for (int shown = 1; shown < 5; shown++) {
                Intent next = waitForNext(screen, 5000);
                if (next == null) break;
                screen = Robolectric.buildActivity(activityClass(next), next).setup().get();
                show(screen, 4000);
            }
        } finally {
            server.stop();
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        // Resolves the started component's class by name so that Robolectric can build it; the
        // intent must name an explicit component.
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    /** Runs the main looper for a while so replies and delayed posts arrive; then saves and prints the screen. */
    private static void show(Activity activity, long millis) throws Exception {
        // Idling first lets network replies and posted work update the views before they are
        // drawn.
        idle(millis);
        View root = activity.getWindow().getDecorView();
        // Measures and lays out the decor view by hand at 1080x1920, so the drawing has a fixed
        // phone-sized frame.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // The file is named after the class, so a screen shown twice overwrites its earlier PNG.
        File png = new File(dir, activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + activity.getClass().getSimpleName() + " (" + png + ")");
        printTexts(root);
    }

    private static void printTexts(View view) {
        // Views that are INVISIBLE or GONE are skipped together with their whole subtree, so only
        // visible texts are printed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("   " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i));
    }

    private static Intent waitForNext(Activity activity, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // getNextStartedActivity removes the intent it returns, so each started screen is
            // picked up only once.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) return next;
            idle(100);
        }
        return null;
    }

    private static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // In paused looper mode, posted work runs only when the test idles the main looper.
            // Idling every 50 ms of real time lets replies from Volley's worker threads be
            // delivered as they arrive.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Then moves the looper's clock forward by the whole span, so work posted with a delay
        // also comes due.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
