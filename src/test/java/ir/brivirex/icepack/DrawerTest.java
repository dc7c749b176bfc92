/*
 * Tests the home screen's navigation drawer: which entries it lists when signed in or out, what
 * each entry starts, the share and rate Intents, log out, and the access checks before protected
 * screens and shipping. Drawer rows are built straight from the list adapter and tapped. The
 * started Intents, with their request codes, are read from the activity's Robolectric shadow. The
 * drawer's slide and the two-second back window run on the main looper, which the tests advance
 * with idleFor. The frames helper also draws the window while it does this.
 */
package ir.brivirex.icepack;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.pixplicity.easyprefs.library.Prefs;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ir.brivirex.icepack.activity.AddressActivity;
import ir.brivirex.icepack.activity.BasketActivity;
import ir.brivirex.icepack.activity.ContactActivity;
import ir.brivirex.icepack.activity.FormActivity;
import ir.brivirex.icepack.activity.MainActivity;
import ir.brivirex.icepack.activity.ReportOrderActivity;
import ir.brivirex.icepack.activity.ShippingActivity;
import ir.brivirex.icepack.activity.UserSignInActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Drawer entries, share, rate, contact, log out, access check, and home's back-twice exit. */
public class DrawerTest extends ShopTestBase {
    /**
     * This entry is expected only while a user is signed in.
     */
    private static final String LOG_OUT = "خروج از حساب کاربری";

    private static List<String> titles(MainActivity main) {
        // Rows without a txtTitle view are skipped, so the list holds only titled entries.
        List<String> found = new ArrayList<>();
        ListAdapter adapter = main.navigationList.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView title = adapter.getView(i, null, main.navigationList).findViewById(R.id.txtTitle);
            if (title != null) found.add(title.getText().toString());
        }
        return found;
    }

    /** Taps the drawer row with this title, as the list builds it. */
    private void tap(MainActivity main, String title) {
        ListAdapter adapter = main.navigationList.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, main.navigationList);
            TextView text = row.findViewById(R.id.txtTitle);
            // Only the first row with a matching title is tapped. If no row matches, the test
            // fails with the title it looked for.
            if (text != null && text.getText().toString().equals(title)) {
                row.findViewById(R.id.item).performClick();
                idle(50);
                return;
            }
        }
        fail("no drawer entry " + title);
    }

    private ShadowActivity.IntentForResult next(Activity from) {
        // getNextStartedActivityForResult consumes the entry it returns. The one-element array
        // keeps the value that the polling lambda read, because the lambda cannot assign a local
        // variable.
        ShadowActivity.IntentForResult[] got = new ShadowActivity.IntentForResult[1];
        waitUntil("a started activity", () -> (got[0] = shadowOf(from).getNextStartedActivityForResult()) != null);
        return got[0];
    }

    private ShadowActivity.IntentForResult started(Activity from, Class<?> type) {
        ShadowActivity.IntentForResult got = next(from);
        // Returns the whole IntentForResult so that callers can also check the request code.
        assertEquals(type.getName(), got.intent.getComponent().getClassName());
        return got;
    }

    private static void back(Activity activity) {
        // A back press is sent as a key-down followed by a key-up.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** Lets the drawer slide, drawing the screen frame by frame as the display would. */
    private static void frames(Activity activity) {
        // Draws the window onto a 1080 × 1920 bitmap. The 40 steps of 20 ms give 800 ms of frames
        // for the drawer animation.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

    private void openDrawer(MainActivity main) {
        main.findViewById(R.id.image_menu).performClick();
        frames(main);
        assertTrue(main.drawer.isDrawerOpen(Gravity.RIGHT));
    }

    @Test
    public void drawerEntriesOpenTheirScreens() {
        cookie();
        MainActivity main = open(MainActivity.class);
        openDrawer(main);
        // Signed out, so the drawer has no log-out entry.
        assertFalse(titles(main).contains(LOG_OUT));

        tap(main, "خانه");
        frames(main);
        // The home entry only closes the drawer and starts no new screen.
        assertFalse(main.drawer.isDrawerOpen(Gravity.RIGHT));
        tap(main, "سبد خرید");
        started(main, BasketActivity.class);
        tap(main, "اطلاعات حساب کاربری");
        started(main, FormActivity.class);

        tap(main, "تماس با ما");
        ContactActivity contact = open(ContactActivity.class, started(main, ContactActivity.class).intent);
        contact.findViewById(R.id.image_back).performClick();
        assertTrue(contact.isFinishing());

        tap(main, "به اشتراک گذاشتن");
        Intent chooser = next(main).intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // Share wraps a plain-text ACTION_SEND in a chooser, and the text includes the app's store
        // link.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("http://cafebazaar.ir/app/?id=ir.brivirex.icepack&ref=share"));

        tap(main, "امتیاز دهی");
        Intent rate = next(main).intent;
        assertEquals(Intent.ACTION_EDIT, rate.getAction());
        assertEquals("bazaar://details?id=ir.brivirex.icepack", rate.getDataString());
        assertEquals("com.farsitel.bazaar", rate.getPackage());
        // With checkActivities on, Robolectric throws ActivityNotFoundException for an Intent no
        // activity resolves. The second tap must show the toast instead of crashing.
        shadowOf(app()).checkActivities(true); // Bazaar is not installed
        tap(main, "امتیاز دهی");
        assertEquals("بازار را نصب ندارید؟", lastToast());
    }

    @Test
    public void logOutForgetsTheAccountAndStartsANewBasket() throws Exception {
        signIn("09121110000", true);
        String oldCookie = cookie();
        MainActivity main = open(MainActivity.class);
        assertTrue(titles(main).contains(LOG_OUT));

        tap(main, LOG_OUT);
        // Log out removes the token and the mobile number from Prefs, stores a new cookie, and
        // restarts the home screen.
        assertNull(Prefs.getString("token", null));
        assertNull(Prefs.getString("mobile", null));
        String newCookie = Prefs.getString("cookie", null);
        assertNotNull(newCookie);
        assertNotEquals(oldCookie, newCookie);
        assertTrue(main.isFinishing());
        MainActivity home = open(MainActivity.class, started(main, MainActivity.class).intent);
        assertFalse(titles(home).contains(LOG_OUT));
    }

    @Test
    public void protectedEntriesAskForSignInThenTheProfile() throws Exception {
        cookie();
        MainActivity main = open(MainActivity.class);
        tap(main, "آدرس های من");
        ShadowActivity.IntentForResult signInScreen = started(main, UserSignInActivity.class);
        // The addresses entry for a signed-out user starts sign-in with request code 104.
        assertEquals(104, signInScreen.requestCode);

        // Calling signIn with false leaves a user who is signed in but has not filled in a
        // profile, so the check after sign-in opens the profile form with request code 103.
        signIn("09121110001", false); // what the sign-in screens leave behind
        shadowOf(main).receiveResult(signInScreen.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult form = started(main, FormActivity.class); // validate again: 65, no name yet
        assertEquals(103, form.requestCode);

        shadowOf(main).receiveResult(form.intent, Activity.RESULT_CANCELED, null);
        idle(100);
        assertTrue(texts(main).contains("برای ادامه خرید ثبت مشخصات شما الزامیست."));
        shadowOf(main).receiveResult(form.intent, Activity.RESULT_OK, null);
        started(main, AddressActivity.class);

        // Once the profile has a name, the orders entry opens directly, without the form.
        call("setform", new JSONObject().put("token", Prefs.getString("token", null)).put("name", "Sara Ahmadi").put("gender", 2));
        tap(main, "سفارش های من");
        started(main, ReportOrderActivity.class);

        System.setProperty("icepack.server", server.baseUrl() + "/gone"); // validate fails
        tap(main, "سفارش های من");
        waitUntil("retry toast", () -> "لطفا دوباره سعی کنید.".equals(lastToast()));
        // When the check request fails, a retry toast is shown and no screen is started.
        assertNull(shadowOf(main).getNextStartedActivityForResult());
    }

    @Test
    public void buyingIsCheckedBeforeShipping() throws Exception {
        signIn("09121110002", true);
        call("additem", new JSONObject().put("cookie", cookie()).put("id", 1).put("count", 2));
        BasketActivity basket = open(BasketActivity.class, new Intent(app(), BasketActivity.class));
        waitUntil("basket lines", () -> basket.basketItems.size() == 1);
        basket.findViewById(R.id.buy).performClick();
        // Buy from a basket with one line starts shipping with request code 102 for a signed-in
        // user.
        assertEquals(102, started(basket, ShippingActivity.class).requestCode);
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        cookie();
        MainActivity main = open(MainActivity.class);
        openDrawer(main);
        // The first back only closes the open drawer, and no exit toast is shown.
        back(main);
        frames(main);
        assertFalse(main.drawer.isDrawerOpen(Gravity.RIGHT));
        assertNull(lastToast());

        back(main);
        // With the drawer closed, a back press shows the exit toast and keeps the screen open.
        assertEquals(main.getString(R.string.exittoast), lastToast());
        assertFalse(main.isFinishing());
        // Waits 2100 ms, longer than the 2 s window, so the next press only starts a new window
        // and the press after it closes the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        back(main);
        assertFalse("a press after 2 s starts again", main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());
    }
}
