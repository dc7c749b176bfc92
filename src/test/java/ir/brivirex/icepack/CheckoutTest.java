/*
 * Walks the checkout flow end to end: basket, shipping summary, address choice, order submit, the
 * online payment hand-off with its return link, and the pay-at-delivery confirmation. checkout()
 * seeds the basket on the server and presses Buy. It stores the sign-in token, the new address id,
 * the basket screen and the Intent that opened shipping in fields, and later steps and onlyOrder()
 * read those fields. Results between screens are passed by hand with receiveResult, the way the
 * system would return them. The gateway's paid or unpaid answer is static PaymentManager state, so
 * it is reset after every test.
 */
package ir.brivirex.icepack;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.shop.core.payment.gateway.client.PaymentManager;
import app.shopping.model.Address;
import app.shopping.model.OrderInfo;
import ir.brivirex.icepack.activity.BasketActivity;
import ir.brivirex.icepack.activity.NewAddressActivity;
import ir.brivirex.icepack.activity.OrderActivity;
import ir.brivirex.icepack.activity.OrderDetaillActivity;
import ir.brivirex.icepack.activity.PaymentActivity;
import ir.brivirex.icepack.activity.ReportOrderActivity;
import ir.brivirex.icepack.activity.ShippingActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Checkout, order submit, online payment and its return, pay at delivery and the confirmation. */
public class CheckoutTest extends ShopTestBase {

    /**
     * The same text is used to register the address and to check what the shipping screen shows.
     */
    static final String PLACE = "تهران، خیابان آزادی، کوچه دوم، پلاک ۱۲";
    /**
     * Set by checkout() and used by onlyOrder() and the server calls that act for the signed-in
     * user.
     */
    String token;
    int addressId;
    /**
     * Kept so that a test can hand the shipping result back to the basket screen and check that
     * the basket closes.
     */
    BasketActivity basket;
    /**
     * The Intent the basket started for a result. It is reused both to open ShippingActivity and
     * to address the result sent back to the basket.
     */
    Intent shippingRequest;

    @After
    public void unpaid() {
        // answerPaidForTest sets static state that outlives a test, so it is returned to unpaid
        // before the next test runs.
        PaymentManager.answerPaidForTest(false);
    }

    /** Basket of 2 x product 1 (20000, paid 18000) and 1 x product 3 (15000), then Buy, as the user does. */
    private ShippingActivity checkout(boolean withAddress) throws Exception {
        // The second argument chooses the kind of sign-in. These checkout tests pass true.
        token = signIn("09122222222", true);
        String cookie = cookie();
        call("additem", new JSONObject().put("cookie", cookie).put("id", 1).put("count", 2));
        call("additem", new JSONObject().put("cookie", cookie).put("id", 3).put("count", 1));
        if (withAddress)
            addressId = call("address", new JSONObject().put("token", token).put("name", "Sara Ahmadi").put("mobile", "09120000001")
                    .put("tell", "02155550000").put("address", PLACE).put("code", "1234567890")).getJSONObject("address").getInt("id");
        basket = open(BasketActivity.class);
        // Waits for the 2 basket lines, one per product, before pressing Buy.
        waitUntil("basket", () -> basket.basketItems.size() == 2);
        basket.buyButton.performClick();
        // Buy first validates the user and only then starts shipping for a result, so the test
        // polls for that start.
        waitUntil("validated", () -> shadowOf(basket).peekNextStartedActivityForResult() != null);
        shippingRequest = shadowOf(basket).getNextStartedActivityForResult().intent;
        assertEquals(ShippingActivity.class.getName(), shippingRequest.getComponent().getClassName());
        ShippingActivity shipping = open(ShippingActivity.class, shippingRequest);
        // The summary arrives asynchronously. The total ending in the currency word shows that it
        // has been filled in.
        waitUntil("summary", () -> shipping.paymentText.getText().toString().endsWith("تومان"));
        return shipping;
    }

    private void chooseFirstAddress(ShippingActivity shipping) {
        // The address dialog and its list are created after the addresses load, so both are
        // checked for null.
        waitUntil("address dialog", () -> shipping.addressDialog != null && shipping.addressDialog.recyclerView != null);
        row(shipping.addressDialog.recyclerView, 0).performClick();
        idle(100);
    }

    private JSONObject onlyOrder() throws Exception {
        // Returns the first order in the user's list. The tests that use it place exactly one
        // order.
        return call("getorders", new JSONObject().put("token", token)).getJSONArray("data").getJSONObject(0);
    }

    @Test
    public void checkoutShowsTheSummaryAndTakesAnAddressAndPayType() throws Exception {
        ShippingActivity shipping = checkout(true);
        // The subtotal of 55,000 is 2 × 20000 for product 1 plus 15000 for product 3, at the full
        // prices.
        assertEquals("55,000 تومان", shipping.priceText.getText().toString());
        assertEquals("15,000 تومان", shipping.sendCostText.getText().toString());
        assertEquals("68,000 تومان", shipping.paymentText.getText().toString());

        chooseFirstAddress(shipping);
        assertFalse(shipping.addressDialog.isVisible());
        assertEquals(PLACE, shipping.addressText.getText().toString());
        assertEquals(addressId, shipping.selectedAddress.id);
        shipping.findViewById(R.id.pay_place).performClick();
        // The pay-at-place option sets payment type 2.
        assertEquals(2, shipping.paymentType);
    }

    @Test
    public void aRecreatedScreenOpensTheAddressDialogAgain() throws Exception {
        checkout(true);
        // Built with a controller instead of open so the same screen can be recreated with its
        // Intent.
        ActivityController<ShippingActivity> controller = Robolectric.buildActivity(ShippingActivity.class, shippingRequest).setup();
        waitUntil("address dialog", () -> controller.get().addressDialog != null);
        controller.recreate(); // a rotation
        ShippingActivity shipping = controller.get();
        chooseFirstAddress(shipping);
        assertEquals(addressId, shipping.selectedAddress.id);
        // After the address is chosen, neither the dialog from before the recreation nor the new
        // one stays in the fragment manager.
        assertTrue(shipping.getSupportFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void anOrderThatTimesOutIsPostedOnce() throws Exception {
        ShippingActivity shipping = checkout(true);
        chooseFirstAddress(shipping);
        List<Socket> posts = Collections.synchronizedList(new ArrayList<>());
        // Port 0 takes any free port on loopback. The server accepts connections and records them
        // but never replies, so the order request can only time out.
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                // Closing the socket at the end of the try block makes accept throw, and that ends
                // this thread.
                try {
                    while (true) posts.add(silent.accept()); // never answers
                } catch (IOException closed) {
                }
            }).start();
            System.setProperty("icepack.server", "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + silent.getLocalPort());
            shipping.checkoutLayout.performClick();
            idle(19500); // past the 18 s timeout
            assertTrue(texts(shipping).contains("سفارش شما با خطا مواجه شد. لطفا دوباره سعی کنید."));
            // Exactly one connection shows the order was posted once and not sent again after the
            // timeout.
            assertEquals(1, posts.size());
        }
    }

    @Test
    public void checkoutNeedsAnAddressAddsTheFirstAndReportsARefusedOrder() throws Exception {
        ShippingActivity shipping = checkout(false);
        // With no address on file, the shipping screen starts the new-address form for a result by
        // itself.
        Intent add = shadowOf(shipping).getNextStartedActivityForResult().intent;
        assertEquals("a user with no address is asked for one", NewAddressActivity.class.getName(), add.getComponent().getClassName());
        shipping.checkoutLayout.performClick();
        idle(100);
        assertTrue(texts(shipping).contains("لطفا آدرس خود را انتخاب کنید."));

        NewAddressActivity form = open(NewAddressActivity.class, add);
        form.nameInput.setText("Sara Ahmadi");
        form.phoneInput.setText("02155550000");
        form.mobileInput.setText("09120000001");
        form.postalCodeInput.setText("1234567890");
        form.addressInput.setText(PLACE);
        form.saveButton.performClick();
        waitUntil("address saved", form::isFinishing);
        // Passes the form's own result code and Intent back to shipping, as the system would when
        // the form closes.
        shadowOf(shipping).receiveResult(add, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        assertEquals(PLACE, shipping.addressText.getText().toString());
        assertEquals(1, shipping.addresses.size());

        // the server now refuses the order
        call("removeaddress", new JSONObject().put("token", token).put("id", shipping.selectedAddress.id));
        shipping.checkoutLayout.performClick();
        waitUntil("order refused", () -> texts(shipping).contains("سفارش شما با خطا مواجه شد. لطفا دوباره سعی کنید."));
        // After a refused order the screen stays open, and the server holds 0 orders.
        assertFalse(shipping.isFinishing());
        assertEquals(0, call("getorders", new JSONObject().put("token", token)).getJSONArray("data").length());
    }

    @Test
    public void anAddressAddedWhileTheSummaryIsMissingIsChosen() throws Exception {
        signIn("09122222223", true);
        // With the summary request failing, the address must still be taken from the form's
        // result.
        System.setProperty("icepack.server", server.baseUrl() + "/gone"); // getshipping fails
        ShippingActivity shipping = open(ShippingActivity.class);
        shipping.addText.performClick();
        Address added = new Address();
        added.id = 7;
        added.place = PLACE;
        // Answers the add-address request with an Address whose id is 7 and checks that this
        // address becomes the selected one.
        shadowOf(shipping).receiveResult(shadowOf(shipping).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("address", added));
        assertEquals(PLACE, shipping.addressText.getText().toString());
        assertEquals(7, shipping.selectedAddress.id);
    }

    @Test
    public void payAtDeliveryShowsTheConfirmation() throws Exception {
        ShippingActivity shipping = checkout(true);
        chooseFirstAddress(shipping);
        shipping.findViewById(R.id.pay_place).performClick();
        shipping.checkoutLayout.performClick();
        waitUntil("order placed", shipping::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(shipping).getResultCode());

        shadowOf(basket).receiveResult(shippingRequest, Activity.RESULT_OK, shadowOf(shipping).getResultIntent());
        assertTrue(basket.isFinishing());
        OrderActivity order = open(OrderActivity.class, started(OrderActivity.class));
        order.detailsButton.performClick();
        Intent details = started(OrderDetaillActivity.class);

        JSONObject placed = onlyOrder();
        // The order id the details screen receives must match the id of the order on the server.
        assertEquals(placed.getInt("id"), ((OrderInfo) details.getParcelableExtra("order")).orderId);
        assertEquals("پرداخت در محل", placed.getString("paymethod"));
        assertEquals("پرداخت در محل، تایید شد", placed.getJSONObject("process").getString("title"));
        // After the order is placed, the session's basket on the server is empty.
        assertEquals(0, call("itemscart", new JSONObject().put("cookie", cookie())).getInt("data"));
    }

    /** Pays online up to the gateway hand-off; returns the authority the gateway page was opened with. */
    private String payOnline() throws Exception {
        ShippingActivity shipping = checkout(true);
        chooseFirstAddress(shipping);
        shipping.checkoutLayout.performClick();
        // The gateway page is opened with an ACTION_VIEW Intent. Its payment amount of 68000
        // equals the total on the summary.
        Intent gateway = started(i -> Intent.ACTION_VIEW.equals(i.getAction()));
        assertEquals(68000, PaymentManager.instance.paymentData.amount);
        // The last path segment of the gateway link is the authority that the return link has to
        // carry back.
        return gateway.getData().getLastPathSegment();
    }

    /** The gateway's return through app://app, as the manifest routes it. */
    private PaymentActivity comeBack(String authority, String status) {
        Intent back = new Intent(Intent.ACTION_VIEW, Uri.parse("app://app?Authority=" + authority + "&Status=" + status));
        // Resolving the implicit Intent through the package manager checks that the manifest
        // routes the return link to PaymentActivity. The test then opens that screen with an
        // explicit class.
        ResolveInfo target = app().getPackageManager().resolveActivity(back, 0);
        assertEquals(PaymentActivity.class.getName(), target.activityInfo.name);
        return open(PaymentActivity.class, back.setClass(app(), PaymentActivity.class));
    }

    @Test
    public void onlinePaymentNotPaidOrCancelledShowsTheUnpaidPanel() throws Exception {
        String authority = payOnline();
        // A status of OK is not enough on its own: the gateway still answers unpaid, so box2, the
        // unpaid panel, is shown.
        PaymentActivity payment = comeBack(authority, "OK");
        assertEquals(View.VISIBLE, payment.box2.getVisibility());
        assertEquals(View.INVISIBLE, payment.box1.getVisibility());
        payment.payButton1.performClick();
        started(ReportOrderActivity.class); // fails when the button opens no orders list

        // Now the gateway would answer paid, but a NOK status must still end on the unpaid panel.
        PaymentManager.answerPaidForTest(true);
        PaymentActivity cancelled = comeBack(authority, "NOK");
        assertEquals("a cancelled payment is not verified", View.VISIBLE, cancelled.box2.getVisibility());
        assertEquals(View.INVISIBLE, cancelled.box1.getVisibility());
        JSONObject order = onlyOrder();
        assertEquals("پرداخت آنلاین", order.getString("paymethod"));
        // After an unpaid or cancelled return, the order stays an online payment that waits to be
        // paid.
        assertEquals("در انتظار پرداخت", order.getJSONObject("process").getString("title"));
    }

    @Test
    public void paidOnlinePaymentShowsThePaidPanelAndTellsTheServer() throws Exception {
        PaymentManager.answerPaidForTest(true);
        PaymentActivity payment = comeBack(payOnline(), "OK");
        assertEquals(View.VISIBLE, payment.box1.getVisibility());
        assertEquals(View.INVISIBLE, payment.box2.getVisibility());
        // The server is told about the payment asynchronously, so the order's process title is
        // polled until it reads as paid.
        waitUntil("payment recorded", () -> {
            try {
                return "پرداخت شد".equals(onlyOrder().getJSONObject("process").getString("title"));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }
}
