/*
 * Checks the splash screen and the home screen. Splash saves a visitor cookie in Prefs, keeps the
 * same cookie on a second launch and starts MainActivity. Home fills its lists from the
 * topcategory and producttop replies and shows three banner slides, of which slide 0 or slide 2 is
 * visible depending on the selection. It also adds a recommended product to the basket from its
 * row.
 */
package ir.brivirex.icepack;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.nex3z.notificationbadge.NotificationBadge;
import com.pixplicity.easyprefs.library.Prefs;

import org.json.JSONObject;
import org.junit.Test;

import java.time.Duration;

import ir.brivirex.icepack.activity.MainActivity;
import ir.brivirex.icepack.activity.SplashActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start and visitor cookie, home screen with its banner slider. */
public class StartAndHomeTest extends ShopTestBase {

    @Test
    public void splashMakesAVisitorCookieAndOpensHome() {
        SplashActivity splash = open(SplashActivity.class);
        // "un" only marks a missing cookie, so any other value shows the splash saved one.
        String cookie = Prefs.getString("cookie", "un");
        assertNotEquals("un", cookie);
        waitUntil("home screen", splash::isFinishing);
        Intent next = nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        SplashActivity again = open(SplashActivity.class);
        assertEquals("the cookie is made once", cookie, Prefs.getString("cookie", "un"));
        waitUntil("the second splash ends", again::isFinishing);
    }

    @Test
    public void homeShowsWhatTheServerSentAndAddsToTheBasket() throws Exception {
        String cookie = cookie();
        MainActivity main = open(MainActivity.class);
        waitUntil("recommended products", () -> main.recommendedList.getAdapter() != null
                && main.recommendedList.getAdapter().getItemCount() > 0);
        waitUntil("top categories", () -> main.topCategoryList.getAdapter() != null);
        // The category strip must hold exactly as many entries as the topcategory reply's data
        // array.
        assertEquals(call("topcategory", new JSONObject()).getJSONArray("data").length(),
                main.topCategoryList.getAdapter().getItemCount());
        JSONObject first = call("producttop", new JSONObject().put("cookie", cookie)).getJSONArray("data").getJSONObject(0);
        View row = row(main.recommendedList, 0);
        // The first recommended row shows the name from the first producttop entry, so the order
        // follows the reply.
        assertTrue(texts(row).contains(first.getString("name")));
        // The main looper is run 1.5 seconds ahead before the slides are counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("three banner slides", 3, main.bannerSlider.getChildCount());
        assertEquals(View.VISIBLE, main.bannerSlider.getChildAt(0).getVisibility());
        // Selecting slide 2 hides slide 0 and shows slide 2.
        main.bannerSlider.setSelectedSlide(2);
        assertEquals(View.GONE, main.bannerSlider.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, main.bannerSlider.getChildAt(2).getVisibility());

        NotificationBadge badge = main.findViewById(R.id.badge);
        waitUntil("empty basket", () -> badge.getVisibility() == View.INVISIBLE);

        // show_add on the first recommended row adds one unit: the badge shows "1" and itemscart
        // reports 1 for the cookie.
        row.findViewById(R.id.show_add).performClick();
        waitUntil("basket badge", () -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", badge.getTextView().getText().toString());
        assertEquals(1, call("itemscart", new JSONObject().put("cookie", cookie)).getInt("data"));
    }
}
