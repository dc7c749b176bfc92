package ir.brivirex.icepack;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.pixplicity.easyprefs.library.Prefs;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import network.RequestQueueManager;
import shopserver.ShopServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Runs each test against a fresh replacement shop server, with the app's server setting pointed at it. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class ShopTestBase {
    protected ShopServer server;
    /** Requests of earlier tests whose replies were posted to a main looper that has since been reset. */
    private Set<Object> earlierRequests;

    @Before
    public void startServer() {
        server = ShopServer.start();
        // The app reads its server address from this property. Tests point it at "/gone" to make
        // the app's calls fail.
        System.setProperty("icepack.server", server.baseUrl());
        // Requests left from earlier tests stay queued because their replies went to a looper that
        // was reset. waitForReplies ignores them.
        earlierRequests = sentRequests();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts an activity as Android would (create, start, resume) and lets its first replies arrive. */
    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs create, start and resume.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        waitForReplies();
        return controller.get();
    }

    protected <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(app(), type));
    }

    /** Runs the main looper (where Volley delivers replies) until the condition holds, or fails after 10 s. */
    protected void waitUntil(String what, BooleanSupplier condition) {
        // Volley answers on its own threads, so the limit is wall-clock time.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            idle(30);
        }
    }

    /** Runs the main looper until every request the app has sent in this test is answered and its reply handled. */
    protected void waitForReplies() {
        // Done once no request is queued beyond those left from earlier tests.
        waitUntil("the app's replies", () -> earlierRequests.containsAll(sentRequests()));
    }

    /** The requests in Volley's queue; a request leaves it once its reply has been delivered. */
    private Set<Object> sentRequests() {
        try {
            // Reads the private fields requestQueue and mCurrentRequests by reflection. Renaming
            // either breaks every wait.
            Field queue = RequestQueueManager.class.getDeclaredField("requestQueue");
            queue.setAccessible(true);
            Field current = RequestQueue.class.getDeclaredField("mCurrentRequests");
            current.setAccessible(true);
            Set<?> requests = (Set<?>) current.get(queue.get(RequestQueueManager.getInstance(app())));
            // Volley's threads change this set, so it is copied under its lock.
            synchronized (requests) {
                return new HashSet<>(requests);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    protected void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            // In PAUSED looper mode nothing posted to the main looper runs until it is idled here.
            // The sleep gives Volley's threads time to post.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        } while (System.currentTimeMillis() < end);
    }

    /** A direct call to the replacement server, for setting up state the test does not exercise. */
    protected JSONObject call(String endpoint, JSONObject body) throws Exception {
        // Bypasses the app and its server property, so setup still reaches the server when the app
        // is pointed at "/gone".
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + "/api/" + endpoint).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** Signs a user in on the server (optionally with a complete profile) and stores the token as the app does. */
    protected String signIn(String mobile, boolean completeProfile) throws Exception {
        call("getcode", new JSONObject().put("mobile", mobile));
        // The code is taken from the server's own record, with no SMS involved.
        String token = call("sendcode", new JSONObject().put("mobile", mobile).put("code", server.lastCode(mobile))).getString("data");
        if (completeProfile)
            call("setform", new JSONObject().put("token", token).put("name", "Sara").put("gender", 2));
        Prefs.putString("token", token);
        Prefs.putString("mobile", mobile);
        return token;
    }

    /** How many of a product the server holds in a visitor's basket. */
    protected int inBasket(String cookie, int product) {
        try {
            return call("getnumbas", new JSONObject().put("cookie", cookie).put("id", product)).getJSONObject("data").getInt("count");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    protected String cookie() {
        // A cookie already in the preferences is reused. Otherwise a new one is made and stored,
        // so the app and the test share it.
        String cookie = Prefs.getString("cookie", null);
        if (cookie == null) {
            cookie = "test-cookie-" + System.nanoTime();
            Prefs.putString("cookie", cookie);
        }
        return cookie;
    }

    protected Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Waits for the next started activity that matches, skipping the others started before it. */
    protected Intent started(Predicate<Intent> match) {
        Intent[] found = new Intent[1];
        waitUntil("a started activity", () -> {
            // Intents that do not match are consumed and lost.
            for (Intent i; (i = nextStarted()) != null; )
                if (match.test(i)) {
                    found[0] = i;
                    return true;
                }
            return false;
        });
        return found[0];
    }

    protected Intent started(Class<?> type) {
        return started(i -> i.getComponent() != null && type.getName().equals(i.getComponent().getClassName()));
    }

    protected String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The texts of the visible TextViews under a view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> found = new ArrayList<>();
        collect(view, found);
        return found;
    }

    private static void collect(View view, List<String> found) {
        // Hidden subtrees are skipped, so text that is not shown never counts.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) found.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), found);
    }

    protected static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** Lays a list out so its rows exist, and returns the row at a position. */
    protected static View row(RecyclerView list, int position) {
        // Robolectric does not lay views out by itself. Rows outside 1080x1920 get no holder, and
        // null is returned for them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }
}
