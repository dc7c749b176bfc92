/*
 * Checks the orders list and an order's detail against two orders placed directly on the test
 * server. placeTwoOrders signs in, adds an address and basket lines under a cookie, and places two
 * pay-at-delivery orders. It returns the server's order list, which the tests compare row by row
 * with ReportOrderActivity. Clicking a row starts OrderDetaillActivity with the order as a
 * parcelable extra; that intent is replayed to check the sums, address and lines. The last test
 * opens the detail for an order id the server does not hold.
 */
package ir.brivirex.icepack;

import android.content.Intent;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.util.List;

import app.shopping.model.OrderInfo;
import app.util.PriceFormatter;
import ir.brivirex.icepack.activity.OrderDetaillActivity;
import ir.brivirex.icepack.activity.ReportOrderActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The orders list, an order's detail. */
public class OrdersTest extends ShopTestBase {

    /**
     * Address text saved with the orders; the detail screen must show it unchanged.
     */
    static final String PLACE = "تهران، خیابان آزادی، کوچه دوم، پلاک ۱۲";
    /**
     * Set by placeTwoOrders for use by later server calls in the same test.
     */
    String token;

    /** Two pay-at-delivery orders made on the server: 2 x product 1 + 1 x product 3, then 1 x product 2. */
    private JSONArray placeTwoOrders() throws Exception {
        token = signIn("09123333333", true);
        String cookie = cookie();
        // The address reply holds the new address id, which both orders refer to.
        int address = call("address", new JSONObject().put("token", token).put("name", "Sara Ahmadi").put("mobile", "09120000001")
                .put("tell", "02155550000").put("address", PLACE).put("code", "1234567890")).getJSONObject("address").getInt("id");
        call("additem", new JSONObject().put("cookie", cookie).put("id", 1).put("count", 2));
        call("additem", new JSONObject().put("cookie", cookie).put("id", 3).put("count", 1));
        // Reused for both orders; between them only product 2 is added, so the second order is the
        // single-line one.
        JSONObject order = new JSONObject().put("token", token).put("cookie", cookie).put("address", address).put("paytype", 2);
        call("order", order);
        call("additem", new JSONObject().put("cookie", cookie).put("id", 2).put("count", 1));
        call("order", order);
        // The server's own order list, which the tests use as the expected rows. The detail test
        // reads index 1 as the first order placed.
        return call("getorders", new JSONObject().put("token", token)).getJSONArray("data");
    }

    private ReportOrderActivity openOrders() {
        ReportOrderActivity orders = open(ReportOrderActivity.class);
        // Waits for at least two rows rather than exactly two, so a duplicated listing still ends
        // the wait and the exact count below catches it.
        waitUntil("orders", () -> orders.adapter.getItemCount() >= 2);
        return orders;
    }

    @Test
    public void ordersListShowsEachOrderOnceAndOpensItsDetail() throws Exception {
        JSONArray server = placeTwoOrders();
        ReportOrderActivity orders = openOrders();
        assertEquals("each order is listed once", 2, orders.adapter.getItemCount());
        assertEquals(View.GONE, orders.progressBar.getVisibility());
        for (int i = 0; i < 2; i++) {
            JSONObject order = server.getJSONObject(i);
            List<String> row = texts(row(orders.recyclerView, i));
            // Row i must show the date, the formatted payable price followed by the toman suffix,
            // and the process title of the server's entry i.
            assertTrue(row.toString(), row.contains(order.getString("created")));
            assertTrue(row.toString(), row.contains(PriceFormatter.format(order.getInt("payable_price")) + " تومان "));
            assertTrue(row.toString(), row.contains(order.getJSONObject("process").getString("title")));
        }
        row(orders.recyclerView, 1).performClick();
        Intent detail = nextStarted();
        assertEquals(OrderDetaillActivity.class.getName(), detail.getComponent().getClassName());
        // The started intent must carry the clicked order, matched by id with the server's second
        // entry.
        assertEquals(server.getJSONObject(1).getInt("id"), ((OrderInfo) detail.getParcelableExtra("order")).orderId);
    }

    @Test
    public void orderDetailShowsItsSumsAddressAndLines() throws Exception {
        JSONObject server = placeTwoOrders().getJSONObject(1); // the first order, listed second
        ReportOrderActivity orders = openOrders();
        row(orders.recyclerView, 1).performClick();
        OrderDetaillActivity detail = open(OrderDetaillActivity.class, nextStarted());
        // The test waits for the line adapter to be set before reading any field.
        waitUntil("order lines", () -> detail.recyclerView.getAdapter() != null);

        assertEquals("ice-" + server.getString("code"), detail.codeView.getText().toString());
        // Lines are 2 × 18000 + 15000 = 51000, plus box 2000 and post 15000, giving 68000. The
        // 55000 below equals the same lines at list price, 2 × 20000 + 15000.
        assertEquals("68000 تومان ", detail.payableView.getText().toString()); // 51000 + box 2000 + post 15000
        assertEquals("55000 تومان ", detail.allPayView.getText().toString());
        assertEquals("2000 تومان ", detail.boxPriceView.getText().toString());
        assertEquals("15000 تومان ", detail.sendPriceView.getText().toString());
        assertEquals("پرداخت در محل", detail.payTypeView.getText().toString());
        assertEquals(server.getJSONObject("process").getString("title"), detail.statusView.getText().toString());
        assertEquals(PLACE, detail.addressView.getText().toString());

        assertEquals(2, detail.recyclerView.getAdapter().getItemCount());
        List<String> discounted = texts(row(detail.recyclerView, 0));
        // The discounted line must show its name, both prices and the quantity 2.
        assertTrue(discounted.toString(), discounted.containsAll(List.of("بستنی قیفی وانیلی", "18000 تومان", "20000 تومان", "2")));
        List<String> plain = texts(row(detail.recyclerView, 1));
        assertTrue(plain.toString(), plain.contains("15000 تومان"));
        // An undiscounted line must show exactly one text ending in the suffix, its single price.
        assertEquals("an undiscounted line shows one price", 1, plain.stream().filter(t -> t.endsWith("تومان")).count());
    }

    @Test
    public void orderDetailTheServerRefusesKeepsTheOrderShown() throws Exception {
        signIn("09123333334", true);
        // Built by hand with an id this fresh server has no order for.
        OrderInfo unknown = new OrderInfo();
        unknown.orderId = 4242;
        unknown.code = "104242";
        OrderDetaillActivity detail = open(OrderDetaillActivity.class,
                new Intent(app(), OrderDetaillActivity.class).putExtra("order", unknown));
        waitUntil("reply", () -> detail.recyclerView.getAdapter() != null);
        // No rows appear, yet the code from the extra is still shown with its prefix and the
        // screen stays open.
        assertNull("no lines", row(detail.recyclerView, 0));
        assertEquals("ice-104242", detail.codeView.getText().toString());
        assertFalse(detail.isFinishing());
    }
}
