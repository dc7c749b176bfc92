/*
 * Drives the favourites screen in Robolectric against the test shop server from ShopTestBase. Each
 * test seeds favourites and basket lines with direct server calls, opens the screen, then clicks
 * inside rows and checks both the views and the server's basket counts. The helpers chain:
 * favourites signs in and stores the token, list opens the screen and waits for its adapter, and
 * tap clicks inside a row and runs the main looper briefly. The server and Prefs state decide what
 * the screen loads, so seeding must come before opening.
 */
package ir.brivirex.icepack;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.nex3z.notificationbadge.NotificationBadge;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import ir.brivirex.icepack.activity.FavoritActivity;
import ir.brivirex.icepack.activity.MainActivity;
import ir.brivirex.icepack.activity.ShowProductActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The favourites list, reached from the drawer, with + and - on its rows and the basket badge. */
public class FavouritesTest extends ShopTestBase {

    /**
     * Signs a new user in with a complete profile, which also stores the token where the app reads
     * it. Then adds each given product id to that user's favourites on the server; with no ids it
     * only signs in. Returns the token for later server calls.
     */
    private String favourites(int... products) throws Exception {
        String token = signIn("09121111111", true);
        for (int id : products) call("addfavorit", new JSONObject().put("token", token).put("id", id));
        return token;
    }

    /**
     * Opens the screen and waits until its adapter is set, which these tests take as the list
     * having loaded. Row lookups before that point could find nothing.
     */
    private FavoritActivity list() {
        FavoritActivity screen = open(FavoritActivity.class);
        waitUntil("favourites", () -> screen.adapter != null);
        return screen;
    }

    /**
     * Clicks the view with the given id inside a row, then runs the main looper for 50 ms so quick
     * updates land before the caller asserts. Slower replies still need waitUntil.
     */
    private View tap(FavoritActivity screen, int row, int id) {
        View view = row(screen.recyclerView, row).findViewById(id);
        view.performClick();
        idle(50);
        return view;
    }

    /**
     * Reads a row's quantity counter as text; row lays the list out again on each call, so the
     * counter reflects the latest binding.
     */
    private String counter(FavoritActivity screen, int row) {
        return ((TextView) row(screen.recyclerView, row).findViewById(R.id.number_counter)).getText().toString();
    }

    @Test
    public void drawerOpensTheFavouritesAndARowOpensItsProduct() throws Exception {
        // The basket is keyed by this cookie while favourites are keyed by the sign-in token. The
        // cookie is created first so both are in Prefs before any screen opens.
        String cookie = cookie();
        favourites(4, 7);
        call("additem", new JSONObject().put("cookie", cookie).put("id", 7).put("count", 2));
        MainActivity main = open(MainActivity.class);
        while (nextStarted() != null) ;
        // Scans every drawer entry and clicks the item of the one whose title matches the
        // favourites label; the null check skips entries without a title view.
        ListAdapter menu = main.navigationList.getAdapter();
        for (int i = 0; i < menu.getCount(); i++) {
            View entry = menu.getView(i, null, main.navigationList);
            TextView title = entry.findViewById(R.id.txtTitle);
            if (title != null && title.getText().toString().equals("علاقه مندی ها")) entry.findViewById(R.id.item).performClick();
        }
        // Robolectric records started activities instead of launching them, so the intent is
        // checked here and then replayed into open.
        Intent intent = nextStarted();
        assertEquals(FavoritActivity.class.getName(), intent.getComponent().getClassName());
        FavoritActivity screen = open(FavoritActivity.class, intent);
        waitUntil("favourites", () -> screen.adapter != null);
        assertEquals(View.GONE, screen.loadingCard.getVisibility());
        // Products 4 and 7 were favourited, giving two rows; row 0 must contain product 4's name
        // and both of its listed amounts.
        assertEquals(2, screen.adapter.getItemCount());
        assertTrue(texts(row(screen.recyclerView, 0)).containsAll(java.util.Arrays.asList("بستنی لیوانی شکلاتی", "14000", "16000")));
        View cake = row(screen.recyclerView, 1);
        assertTrue(texts(cake).contains("کیک بستنی شکلاتی"));
        // The row's own badge must show the count 2 that additem set for product 7. The screen
        // badge checked below shows 1, since the basket holds one line.
        assertEquals("2", ((NotificationBadge) cake.findViewById(R.id.badge_p)).getTextView().getText().toString());
        NotificationBadge badge = screen.findViewById(R.id.badge);
        waitUntil("basket badge", () -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", badge.getTextView().getText().toString());

        // Tapping the title opens the product screen with the activity extra set to favorite.
        // Replaying that intent checks that the product screen also shows the basket count 2 and
        // the liked heart.
        cake.findViewById(R.id.title).performClick();
        Intent detail = nextStarted();
        assertEquals("favorite", detail.getStringExtra("activity"));
        ShowProductActivity product = open(ShowProductActivity.class, detail);
        assertEquals("کیک بستنی شکلاتی", ((TextView) product.findViewById(R.id.title)).getText().toString());
        waitUntil("its basket count", () -> product.findViewById(R.id.card_add).getVisibility() == View.VISIBLE);
        assertEquals("2", ((TextView) product.findViewById(R.id.number_counter)).getText().toString());
        waitUntil("its heart", () -> shadowOf(product.likeImage.getDrawable()).getCreatedFromResId() == R.drawable.liked);
    }

    @Test
    public void favouriteRowsAddAndRemoveFromTheBasket() throws Exception {
        // The cookie is fixed before opening so the screen and inBasket query the same basket.
        String cookie = cookie();
        favourites(4);
        FavoritActivity screen = list();
        NotificationBadge badge = screen.findViewById(R.id.badge);
        // Nothing was added for this cookie, so the badge must settle invisible; the wait lets the
        // basket reply arrive first.
        waitUntil("empty basket", () -> badge.getVisibility() == View.INVISIBLE);

        // show_add puts one of product 4 in the basket, so the badge and the server count both go
        // to 1.
        tap(screen, 0, R.id.show_add);
        waitUntil("basket badge", () -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", badge.getTextView().getText().toString());
        assertEquals(1, inBasket(cookie, 4));
        tap(screen, 0, R.id.add_img);
        waitUntil("count 2", () -> counter(screen, 0).equals("2"));
        assertEquals(2, inBasket(cookie, 4));
        // Each minus lowers the server count by one. Going from 1 to 0 empties the basket, which
        // must hide the badge and bring the row's add button back.
        tap(screen, 0, R.id.remove_img);
        waitUntil("count 1", () -> counter(screen, 0).equals("1"));
        assertEquals(1, inBasket(cookie, 4));
        tap(screen, 0, R.id.remove_img);
        waitUntil("badge hidden", () -> badge.getVisibility() == View.INVISIBLE);
        assertEquals(0, inBasket(cookie, 4));
        assertEquals(View.VISIBLE, row(screen.recyclerView, 0).findViewById(R.id.show_add).getVisibility());
    }

    @Test
    public void tenIsTheMostAndAGuestHasNoFavourites() throws Exception {
        String cookie = cookie();
        favourites(9);
        // Product 9 starts at 10 in the basket, the cap the screen enforces.
        call("additem", new JSONObject().put("cookie", cookie).put("id", 9).put("count", 10));
        FavoritActivity screen = list();
        // The row's badge is tapped before reading the counter, which must then show the server's
        // 10.
        tap(screen, 0, R.id.badge_p);
        assertEquals("10", counter(screen, 0));
        // A plus at 10 is refused with the limit toast. waitForReplies then drains any request
        // that was sent, and the server must still hold 10.
        tap(screen, 0, R.id.add_img);
        assertEquals("شما نمی توانید بشتر از 10 عدد سفارش دهید.", lastToast());
        waitForReplies();
        assertEquals(10, inBasket(cookie, 9));

        // Removing the stored token makes the next list a guest's; it must have no rows and a
        // hidden loading card.
        com.pixplicity.easyprefs.library.Prefs.remove("token");
        FavoritActivity guest = list();
        assertEquals(0, guest.adapter.getItemCount());
        assertEquals(View.GONE, guest.loadingCard.getVisibility());
    }

    @Test
    public void aFailedListEndsTheLoadingAndSaysSo() throws Exception {
        favourites(9);
        // Only the server setting changes and the favourite already exists, so the failure comes
        // from the request, not from an empty list.
        System.setProperty("icepack.server", server.baseUrl() + "/gone"); // the list request fails
        FavoritActivity screen = open(FavoritActivity.class);
        // open has already waited for replies, so the error path has run and the toast can be read
        // at once.
        assertEquals(View.GONE, screen.loadingCard.getVisibility());
        assertEquals("لطفا دوباره سعی کنید.", lastToast());
    }
}
