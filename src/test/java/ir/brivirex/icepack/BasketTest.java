/*
 * Robolectric tests of the basket screen against the test shop server. Lines are seeded through
 * direct "additem" calls under the visitor cookie, and the screen is opened and waited on until
 * its adapter holds the expected number of lines. After each click, the test compares the total
 * text, the line texts and the server's stored basket.
 */
package ir.brivirex.icepack;

import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.util.List;

import ir.brivirex.icepack.activity.BasketActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The basket and its total, change a line's quantity or remove it. */
public class BasketTest extends ShopTestBase {

    private void add(String cookie, int product, int count) throws Exception {
        call("additem", new JSONObject().put("cookie", cookie).put("id", product).put("count", count));
    }

    private JSONArray serverBasket(String cookie) throws Exception {
        return call("basket", new JSONObject().put("cookie", cookie)).getJSONArray("data");
    }

    /**
     * Waits for the adapter to exist and hold exactly lines rows, so the total has come from the
     * loaded basket.
     */
    private BasketActivity openBasket(int lines) {
        BasketActivity basket = open(BasketActivity.class);
        waitUntil("basket lines", () -> basket.recyclerView.getAdapter() != null
                && basket.recyclerView.getAdapter().getItemCount() == lines);
        return basket;
    }

    @Test
    public void basketShowsItsLinesAndTotal() throws Exception {
        // Lines added under this cookie are the ones the opened basket screen lists.
        String cookie = cookie();
        add(cookie, 1, 2); // discounted: 20000 -> 18000
        add(cookie, 2, 1); // not discounted: 22000
        BasketActivity basket = openBasket(2);

        // 2 × 18000 for the discounted line plus 1 × 22000 gives 58000, shown with a thousands
        // separator.
        assertEquals("58,000", basket.totalText.getText().toString());
        assertEquals(View.GONE, basket.emptyBasketImage.getVisibility());
        List<String> first = texts(row(basket.recyclerView, 0));
        assertTrue(first.toString(), first.contains("بستنی قیفی وانیلی"));
        // The discounted line shows the reduced price 18000, the original 20000 and its count 2.
        assertTrue(first.toString(), first.contains("18000") && first.contains("20000") && first.contains("2"));
        List<String> second = texts(row(basket.recyclerView, 1));
        assertTrue(second.toString(), second.contains("بستنی قیفی شکلاتی") && second.contains("22000"));
        assertEquals("the undiscounted line shows one price", 1, second.stream().filter("22000"::equals).count());
    }

    @Test
    public void plusAndMinusChangeTheLineAndTheLastMinusRemovesIt() throws Exception {
        String cookie = cookie();
        add(cookie, 3, 1); // 15000
        add(cookie, 5, 1); // 12000
        BasketActivity basket = openBasket(2);
        // 15000 + 12000 = 27000.
        assertEquals("27,000", basket.totalText.getText().toString());

        row(basket.recyclerView, 0).findViewById(R.id.add_img).performClick();
        waitUntil("new total", () -> basket.totalText.getText().toString().equals("42,000"));
        assertTrue(texts(row(basket.recyclerView, 0)).contains("2"));
        assertEquals("2", serverBasket(cookie).getJSONObject(0).getString("count"));

        // Minus on a line whose count is 1 removes the line: 2 × 15000 = 30000 is left.
        row(basket.recyclerView, 1).findViewById(R.id.remove_img).performClick();
        waitUntil("line removed", () -> basket.recyclerView.getAdapter().getItemCount() == 1);
        waitUntil("total after removal", () -> basket.totalText.getText().toString().equals("30,000"));
        assertEquals(1, serverBasket(cookie).length());

        // Minus on a line of 2 lowers it to 1 instead of removing it, leaving 15000.
        row(basket.recyclerView, 0).findViewById(R.id.remove_img).performClick();
        waitUntil("total after minus", () -> basket.totalText.getText().toString().equals("15,000"));
        assertEquals(1, basket.recyclerView.getAdapter().getItemCount());
        assertEquals("1", serverBasket(cookie).getJSONObject(0).getString("count"));

        add(cookie, 5, 1);
        BasketActivity again = openBasket(2);
        // Both lines have a count of 1, and both minus clicks land before any reply, so both lines
        // must go.
        row(again.recyclerView, 0).findViewById(R.id.remove_img).performClick();
        row(again.recyclerView, 1).findViewById(R.id.remove_img).performClick(); // before the first reply
        waitUntil("both lines removed", () -> again.recyclerView.getAdapter().getItemCount() == 0);
        assertEquals(0, serverBasket(cookie).length());
    }

    @Test
    public void emptyBasketCapAndRefusedChange() throws Exception {
        BasketActivity empty = open(BasketActivity.class);
        waitUntil("empty basket", () -> empty.recyclerView.getAdapter() != null);
        assertEquals(View.VISIBLE, empty.emptyBasketImage.getVisibility());
        // Buying with an empty basket shows a message and starts no screen.
        empty.buyButton.performClick();
        idle(100);
        assertTrue(texts(empty).contains("سبد خرید خالی است."));
        assertNull("nothing is started for an empty basket", nextStarted());

        String cookie = cookie();
        add(cookie, 9, 20);
        add(cookie, 8, 8); // the whole stock of product 8
        BasketActivity basket = openBasket(2);
        String total = basket.totalText.getText().toString();

        // Product 9 already has 20 in the basket, so its plus is refused with a toast checked
        // right after the click without waiting for a reply.
        row(basket.recyclerView, 0).findViewById(R.id.add_img).performClick();
        assertEquals("شما نمی توانید بیشتر از 20 عدد سفارش دهید.", lastToast());

        row(basket.recyclerView, 1).findViewById(R.id.add_img).performClick();
        // Plus on product 8 goes to the server, which refuses it because no stock is left. The
        // test waits for that reply before checking anything.
        waitForReplies();
        assertEquals(total, basket.totalText.getText().toString());
        assertTrue("a refused change leaves the line", texts(row(basket.recyclerView, 1)).contains("8"));
        assertFalse(texts(row(basket.recyclerView, 1)).contains("9"));
        // The server still holds 20 and 8, so neither refused plus changed the stored basket.
        JSONArray lines = serverBasket(cookie);
        assertEquals("20", lines.getJSONObject(0).getString("count"));
        assertEquals("8", lines.getJSONObject(1).getString("count"));
    }
}
