/*
 * Drives the shopping-list screen, its per-term product search and the per-term "more" screen
 * through their views. It checks what they show against stored list items and against replies
 * fetched with call. The helpers open list 1, type terms and tap add, then wait until the database
 * helper holds every term before tapping buy, so the started search intent carries all of them.
 * The search and "more" tests start from a visitor cookie and compare basket counts through
 * inBasket after each tap on an add or remove control. Rows are read by position, so the tests
 * depend on the adapter's order.
 */
package ir.brivirex.icepack;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nex3z.notificationbadge.NotificationBadge;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ir.brivirex.icepack.activity.ListShoppingActivity;
import ir.brivirex.icepack.activity.MainActivity;
import ir.brivirex.icepack.activity.ShoppingProdActivity;
import ir.brivirex.icepack.activity.ShoppingProdMoreActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The local shopping list, its product search, more products for one term. */
public class ShoppingListTest extends ShopTestBase {

    /**
     * Reads each row's title in adapter order, calling row for every position, so the result has
     * exactly getItemCount() entries.
     */
    private List<String> titles(ListShoppingActivity list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.adapter.getItemCount(); i++)
            titles.add(((TextView) row(list.recyclerView, i).findViewById(R.id.title)).getText().toString());
        return titles;
    }

    /**
     * Adding goes through the views, setting the field and then clicking add, so whatever the
     * activity does with the text (trimming, clearing, ignoring blanks) is exercised.
     */
    private void add(ListShoppingActivity list, String text) {
        list.inputField.setText(text);
        list.addButton.performClick();
    }

    /** Writes the terms into list 1 and taps buy: the intent the list screen starts the search with. */
    private Intent searchFor(String... terms) {
        ListShoppingActivity list = open(ListShoppingActivity.class, new Intent(app(), ListShoppingActivity.class).putExtra("id", 1));
        for (String term : terms) add(list, term);
        // Buy is tapped only after the database holds one item per term, so the intent it starts
        // is built from all of them.
        waitUntil("items stored", () -> list.dbHelper.getItemsByListId(1).size() == terms.length);
        list.buyButton.performClick();
        return nextStarted();
    }

    /** The row of one term on the search screen. */
    private View termRow(ShoppingProdActivity shop, String term) {
        // Scans rows by title text and returns null when no row shows the term, so a later
        // findViewById on the result throws instead of failing an assertion.
        for (int i = 0; i < shop.adapter.getItemCount(); i++) {
            View row = row(shop.recyclerView, i);
            if (((TextView) row.findViewById(R.id.title)).getText().toString().equals(term)) return row;
        }
        return null;
    }

    @Test
    public void drawerOpensTheListWhichKeepsItemsAndSendsThemToTheSearch() {
        cookie();
        MainActivity main = open(MainActivity.class);
        // Stays -1 if no drawer item has that title, and ends at the last match if several do.
        int entry = -1;
        for (int i = 0; i < main.drawerItems.size(); i++)
            if (main.drawerItems.get(i).title.equals("لیست خرید")) entry = i;
        // The row is taken straight from the list adapter's getView and its item view is clicked,
        // without the drawer being opened.
        main.navigationList.getAdapter().getView(entry, null, main.navigationList).findViewById(R.id.item).performClick();
        Intent intent = nextStarted();
        assertEquals(ListShoppingActivity.class.getName(), intent.getComponent().getClassName());

        ListShoppingActivity list = open(ListShoppingActivity.class, intent);
        add(list, "شیر");
        // The surrounding spaces are trimmed, and the newer item comes first in the list: after
        // "شیر" then " کیک بستنی " the titles read "کیک بستنی", "شیر".
        add(list, " کیک بستنی ");
        assertEquals("", list.inputField.getText().toString());
        assertEquals(Arrays.asList("کیک بستنی", "شیر"), titles(list));
        // The list id comes from the drawer's intent extra, or -1 if the extra is absent.
        waitUntil("items stored", () -> list.dbHelper.getItemsByListId(intent.getIntExtra("id", -1)).size() == 2);

        // A fresh activity with the same intent shows both items in the same order, so they come
        // from storage and not from the first activity's adapter.
        ListShoppingActivity reopened = open(ListShoppingActivity.class, intent);
        assertEquals(Arrays.asList("کیک بستنی", "شیر"), titles(reopened));
        reopened.buyButton.performClick();
        Intent search = nextStarted();
        assertEquals(ShoppingProdActivity.class.getName(), search.getComponent().getClassName());
        // The titles are joined with '#' in list order, so "کیک بستنی" and "شیر" give "کیک
        // بستنی#شیر"; "lst" carries the same two items as parcelables.
        assertEquals("کیک بستنی#شیر", search.getStringExtra("s"));
        assertEquals(2, search.getParcelableArrayListExtra("lst").size());
    }

    @Test
    public void blankItemsAreIgnoredAndEachListKeepsItsOwnItems() {
        ListShoppingActivity list = open(ListShoppingActivity.class, new Intent(app(), ListShoppingActivity.class).putExtra("id", 1));
        // A whitespace-only entry clears the field but adds no row.
        add(list, "   ");
        assertEquals("", list.inputField.getText().toString());
        assertEquals(0, list.adapter.getItemCount());
        list.buyButton.performClick();
        // nextStarted gives null here, so buy on an empty list starts no activity.
        assertNull("an empty list searches nothing", nextStarted());

        add(list, "شیر");
        waitUntil("item stored", () -> list.dbHelper.getItemsByListId(1).size() == 1);
        // List 2 starts empty while list 1 holds an item, so items are kept per "id" extra.
        ListShoppingActivity other = open(ListShoppingActivity.class, new Intent(app(), ListShoppingActivity.class).putExtra("id", 2));
        assertEquals(0, other.adapter.getItemCount());
        assertEquals(Arrays.asList("شیر"), titles(open(ListShoppingActivity.class,
                new Intent(app(), ListShoppingActivity.class).putExtra("id", 1))));
    }

    @Test
    public void searchShowsEachTermsProductsAddsToTheBasketAndOpensMore() throws Exception {
        String cookie = cookie();
        // Three terms are searched and two strips are expected; the assertion counts strips and
        // does not name the term that is left out.
        ShoppingProdActivity shop = open(ShoppingProdActivity.class, searchFor("ماهی", "شیر", "کیک بستنی"));
        waitUntil("product strips", () -> shop.adapter != null);
        assertEquals("a term with no product is left out", 2, shop.adapter.getItemCount());
        NotificationBadge badge = shop.findViewById(R.id.badge);
        // With a fresh cookie the badge is invisible, so an empty basket shows no count.
        waitUntil("empty basket", () -> badge.getVisibility() == View.INVISIBLE);

        // The listshopping reply's data object holds one array per term, keyed by the term, and
        // that array is the expected strip for "شیر".
        JSONArray expected = call("listshopping", new JSONObject().put("cookie", cookie).put("goods", "شیر"))
                .getJSONObject("data").getJSONArray("شیر");
        RecyclerView strip = termRow(shop, "شیر").findViewById(R.id.rec_child);
        assertEquals(expected.length(), strip.getAdapter().getItemCount());
        View first = row(strip, 0);
        assertTrue(texts(first).contains(expected.getJSONObject(0).getString("title")));
        // One tap on show_add in a search strip puts one unit in the basket: the badge turns
        // visible with "1" and inBasket reports 1 for that product id.
        first.findViewById(R.id.show_add).performClick();
        waitUntil("basket badge", () -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", badge.getTextView().getText().toString());
        assertEquals(1, inBasket(cookie, expected.getJSONObject(0).getInt("id")));

        // The term row's more button starts ShoppingProdMoreActivity with that single term in "s",
        // not the '#'-joined list.
        termRow(shop, "شیر").findViewById(R.id.more).performClick();
        Intent more = nextStarted();
        assertEquals(ShoppingProdMoreActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("شیر", more.getStringExtra("s"));
    }

    @Test
    public void searchRowsShowStockAndKeepTheCapOfTen() throws Exception {
        String cookie = cookie();
        // Product 5 goes into the basket ten times before the search opens, so its row starts at
        // the cap.
        call("additem", new JSONObject().put("cookie", cookie).put("id", 5).put("count", 10));
        ShoppingProdActivity shop = open(ShoppingProdActivity.class, searchFor("بستنی چوبی"));
        waitUntil("product strip", () -> shop.adapter != null);
        RecyclerView strip = termRow(shop, "بستنی چوبی").findViewById(R.id.rec_child);
        int stocked = -1;
        View soldOut = null;
        // The row whose texts contain that title is taken as sold out; stocked ends at the last
        // other position, or -1 if there is none, and soldOut stays null if no row matches.
        for (int i = 0; i < strip.getAdapter().getItemCount(); i++) {
            View r = row(strip, i);
            if (texts(r).contains("بستنی چوبی میوه ای")) soldOut = r; else stocked = i;
        }
        // A sold-out row shows that label in its price field and hides show_add, so it offers no
        // way to add it.
        assertEquals("ناموجود", ((TextView) soldOut.findViewById(R.id.discount_price)).getText().toString());
        assertEquals(View.GONE, soldOut.findViewById(R.id.show_add).getVisibility());

        // badge_p on the stocked row shows the basket's 10 for product 5.
        NotificationBadge count = row(strip, stocked).findViewById(R.id.badge_p);
        assertEquals("10", count.getTextView().getText().toString());
        // Tapping add on a row already at 10 only shows the limit toast; once replies settle the
        // basket still holds exactly 10.
        count.performClick();
        row(strip, stocked).findViewById(R.id.add_img).performClick();
        assertEquals("شما نمی توانید بشتر از 10 عدد سفارش دهید.", lastToast());
        waitForReplies();
        assertEquals(10, inBasket(cookie, 5));
    }

    @Test
    public void moreShowsOnlyTheTermsProductsWithPlusAndMinus() throws Exception {
        String cookie = cookie();
        ShoppingProdMoreActivity more = open(ShoppingProdMoreActivity.class,
                new Intent(app(), ShoppingProdMoreActivity.class).putExtra("s", "شیر"));
        // Waits for the first page of products, then checks that the header shows the term and the
        // progress view is gone.
        waitUntil("products", () -> more.adapter.getItemCount() > 0);
        assertEquals("شیر", more.categoryText.getText().toString());
        assertEquals(View.GONE, more.progress.getVisibility());
        // The expected list is page 1 of product-shopping for the term, so the screen must show
        // exactly that page's count.
        JSONArray expected = call("product-shopping", new JSONObject().put("cookie", cookie).put("page", 1).put("name", "شیر"))
                .getJSONArray("data");
        assertEquals(expected.length(), more.adapter.getItemCount());
        int id = expected.getJSONObject(0).getInt("id");
        assertTrue(texts(row(more.recyclerView, 0)).contains(expected.getJSONObject(0).getString("title")));

        NotificationBadge badge = more.findViewById(R.id.badge);
        // Here show_add followed by add_img leaves one unit, whereas in the search strip show_add
        // alone added one.
        row(more.recyclerView, 0).findViewById(R.id.show_add).performClick();
        row(more.recyclerView, 0).findViewById(R.id.add_img).performClick();
        waitUntil("basket badge", () -> badge.getVisibility() == View.VISIBLE);
        assertEquals(1, inBasket(cookie, id));
        // Each add_img or remove_img moves both the row's number_counter and the basket by one,
        // going 1, 2, then back to 1.
        row(more.recyclerView, 0).findViewById(R.id.add_img).performClick();
        waitUntil("two in the basket", () -> counter(more, 0).equals("2"));
        assertEquals(2, inBasket(cookie, id));
        row(more.recyclerView, 0).findViewById(R.id.remove_img).performClick();
        waitUntil("one in the basket", () -> counter(more, 0).equals("1"));
        assertEquals(1, inBasket(cookie, id));
        // Removing the last unit brings the basket to 0 and hides the badge again.
        row(more.recyclerView, 0).findViewById(R.id.remove_img).performClick();
        waitUntil("badge hidden", () -> badge.getVisibility() == View.INVISIBLE);
        assertEquals(0, inBasket(cookie, id));
    }

    /**
     * Looks the row up again on every call, so a waitUntil that polls it reads the current view at
     * that position.
     */
    private static String counter(ShoppingProdMoreActivity more, int position) {
        return ((TextView) row(more.recyclerView, position).findViewById(R.id.number_counter)).getText().toString();
    }
}
