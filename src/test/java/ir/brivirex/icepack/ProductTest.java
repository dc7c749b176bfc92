/*
 * Exercises the product screen opened from the cones category list. It covers putting a chosen
 * quantity in the basket, the counter's 0 to 10 range, and the favourite heart. product opens the
 * list, drains earlier started intents and clicks the first row, so each test starts from the
 * screen the list launches. Basket and favourites are read from the test server by cookie or
 * token, and the heart by the drawable resource it was created from. The heart needs a signed-in
 * user with a complete profile; otherwise it starts sign-in (104) or the form (103) for a result.
 */
package ir.brivirex.icepack;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.nex3z.notificationbadge.NotificationBadge;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import app.shopping.model.Category;
import ir.brivirex.icepack.activity.FormActivity;
import ir.brivirex.icepack.activity.ListProductsActivity;
import ir.brivirex.icepack.activity.ShowProductActivity;
import ir.brivirex.icepack.activity.UserSignInActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Product detail with its quantity, the favourite heart (gated by validate), and the badge. */
public class ProductTest extends ShopTestBase {

    /** Opens the first product of the cones category the way the product list opens it. */
    private ShowProductActivity product() {
        // Category 4 is passed in the cat extra together with the activity extra set to 1.
        Category cones = new Category();
        cones.id = 4;
        cones.name = "بستنی قیفی";
        ListProductsActivity list = open(ListProductsActivity.class, new Intent(app(), ListProductsActivity.class)
                .putExtra("cat", cones).putExtra("activity", 1));
        waitUntil("products", () -> list.adapter.getItemCount() > 0);
        while (nextStarted() != null) ;
        // Earlier started intents were drained just before, so the next one is the screen this
        // click starts.
        row(list.recyclerView, 0).findViewById(R.id.title).performClick();
        Intent intent = nextStarted();
        assertEquals(ShowProductActivity.class.getName(), intent.getComponent().getClassName());
        return open(ShowProductActivity.class, intent);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        idle(50);
    }

    /**
     * Count on the basket's first line, or 0 when it is empty. Each test here only adds product 1,
     * so the first line is that product.
     */
    private int inBasket(String cookie) throws Exception {
        JSONArray lines = call("basket", new JSONObject().put("cookie", cookie)).getJSONArray("data");
        return lines.length() == 0 ? 0 : lines.getJSONObject(0).getInt("count");
    }

    /**
     * The drawable resource the heart image was created from, compared against liked and disliked.
     */
    private static int heart(ShowProductActivity screen) {
        return shadowOf(screen.likeImage.getDrawable()).getCreatedFromResId();
    }

    private int favourites(String token) throws Exception {
        return call("getfavorits", new JSONObject().put("token", token)).getJSONArray("data").length();
    }

    /**
     * Waits for the next activity started for a result with a real request code. The one-slot
     * array lets the lambda hand back what it found.
     */
    private ShadowActivity.IntentForResult startedForResult(Activity from) {
        ShadowActivity.IntentForResult[] got = new ShadowActivity.IntentForResult[1];
        waitUntil("a screen started for a result", () -> (got[0] = shadowOf(from).getNextStartedActivityForResult()) != null
                && got[0].requestCode != -1); // skips the plain start of the product screen itself
        return got[0];
    }

    @Test
    public void productScreenPutsTheChosenQuantityInTheBasket() throws Exception {
        String cookie = cookie();
        ShowProductActivity screen = product();
        assertEquals("بستنی قیفی وانیلی", text(screen, R.id.title));
        // The discount 18000 and the struck-through list price 20000 are checked before any basket
        // change.
        assertEquals("18000", text(screen, R.id.discount));
        assertEquals("20000", text(screen, R.id.price));
        assertTrue((screen.priceView.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        NotificationBadge badge = screen.findViewById(R.id.badge);
        assertEquals("افزودن به سبد خرید", text(screen, R.id.enter_text));
        // With an empty basket the counter card is hidden and the badge must settle invisible.
        assertEquals(View.GONE, screen.findViewById(R.id.card_add).getVisibility());
        waitUntil("empty basket", () -> badge.getVisibility() == View.INVISIBLE);

        // The first tap adds one at once: the counter shows 1, the label changes, and the badge
        // and server both reach 1.
        tap(screen, R.id.enter_text);
        waitUntil("counter", () -> screen.findViewById(R.id.card_add).getVisibility() == View.VISIBLE);
        assertEquals("1", text(screen, R.id.number_counter));
        assertEquals("تعداد در سبد خرید", text(screen, R.id.enter_text));
        waitUntil("badge", () -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", badge.getTextView().getText().toString());
        assertEquals(1, inBasket(cookie));

        // Two plus taps only change the local counter to 3 and turn the label into a save prompt.
        // The server keeps 1 until the label is tapped again, after which it holds 3.
        tap(screen, R.id.add_img);
        tap(screen, R.id.add_img);
        assertEquals("3", text(screen, R.id.number_counter));
        assertEquals("ثبت تغییر تعداد", text(screen, R.id.enter_text));
        waitForReplies();
        assertEquals(1, inBasket(cookie));
        tap(screen, R.id.enter_text);
        waitUntil("saved count", () -> text(screen, R.id.enter_text).equals("تعداد در سبد خرید"));
        assertEquals(3, inBasket(cookie));
        // The badge still reads 1 with 3 units of one product, matching one basket line.
        assertEquals("1", badge.getTextView().getText().toString());
    }

    @Test
    public void quantityShowsTheBasketStopsAtTenAndDeletesAtZero() throws Exception {
        String cookie = cookie();
        // Starting at 2 makes the counter card appear without any tap.
        call("additem", new JSONObject().put("cookie", cookie).put("id", 1).put("count", 2));
        ShowProductActivity screen = product();
        waitUntil("basket count", () -> screen.findViewById(R.id.card_add).getVisibility() == View.VISIBLE);
        assertEquals("2", text(screen, R.id.number_counter));

        // From 2, eight taps reach 10 and the ninth is refused with the limit toast.
        for (int i = 0; i < 9; i++) tap(screen, R.id.add_img);
        assertEquals("10", text(screen, R.id.number_counter));
        assertEquals("شما نمی توانید بشتر از 10 عدد سفارش دهید.", lastToast());

        // Eight minus taps from 10 reach 2, the saved count, so the label returns to its in-basket
        // text. Two more reach 0 and turn the label into a remove prompt, and tapping it deletes
        // the line.
        for (int i = 0; i < 8; i++) tap(screen, R.id.remove_img);
        assertEquals("تعداد در سبد خرید", text(screen, R.id.enter_text));
        tap(screen, R.id.remove_img);
        tap(screen, R.id.remove_img);
        assertEquals("0", text(screen, R.id.number_counter));
        assertEquals("حذف از سبد خرید", text(screen, R.id.enter_text));
        tap(screen, R.id.enter_text);
        // After the delete the card hides, the label returns to the add text, the server holds 0
        // and the badge hides.
        waitUntil("removed", () -> screen.findViewById(R.id.card_add).getVisibility() == View.GONE);
        assertEquals("افزودن به سبد خرید", text(screen, R.id.enter_text));
        assertEquals(0, inBasket(cookie));
        waitUntil("badge hidden", () -> screen.findViewById(R.id.badge).getVisibility() == View.INVISIBLE);
    }

    @Test
    public void heartAddsAndRemovesTheFavourite() throws Exception {
        // A complete profile means the heart acts at once, without sign-in or the form.
        String token = signIn("09120000001", true);
        ShowProductActivity screen = product();
        assertEquals(R.drawable.disliked, heart(screen));
        tap(screen, R.id.like);
        waitUntil("liked", () -> heart(screen) == R.drawable.liked);
        assertEquals(1, favourites(token));

        // A second product screen must load the liked state from the server, and tapping its heart
        // removes the favourite.
        ShowProductActivity again = product();
        waitUntil("liked on opening", () -> heart(again) == R.drawable.liked);
        tap(again, R.id.like);
        waitUntil("not liked", () -> heart(again) == R.drawable.disliked);
        assertEquals(0, favourites(token));
    }

    @Test
    public void heartAsksForSignInOrTheFormFirst() throws Exception {
        // With no token stored, the heart must start sign-in for result 104 instead of liking.
        ShowProductActivity guest = product();
        tap(guest, R.id.like);
        ShadowActivity.IntentForResult signIn = startedForResult(guest);
        assertEquals(UserSignInActivity.class.getName(), signIn.intent.getComponent().getClassName());
        assertEquals(104, signIn.requestCode);
        // Sign-in is done on the server and in Prefs, then an OK result is fed back by hand, after
        // which the screen likes the product for that token.
        String token = signIn("09120000002", true);
        shadowOf(guest).receiveResult(signIn.intent, Activity.RESULT_OK, null);
        waitUntil("liked after sign-in", () -> heart(guest) == R.drawable.liked);
        assertEquals(1, favourites(token));

        // An incomplete profile gets the form with 103. A cancelled result shows the toast and
        // adds nothing; once setform completes the profile, an OK result likes the product.
        String newcomer = signIn("09120000003", false);
        ShowProductActivity screen = product();
        tap(screen, R.id.like);
        ShadowActivity.IntentForResult form = startedForResult(screen);
        assertEquals(FormActivity.class.getName(), form.intent.getComponent().getClassName());
        assertEquals(103, form.requestCode);
        shadowOf(screen).receiveResult(form.intent, Activity.RESULT_CANCELED, null);
        assertEquals("برای ادامه خرید ثبت مشخصات شما الزامیست.", lastToast());
        assertEquals(0, favourites(newcomer));
        call("setform", new JSONObject().put("token", newcomer).put("name", "Reza Karimi").put("gender", 1));
        shadowOf(screen).receiveResult(form.intent, Activity.RESULT_OK, null);
        waitUntil("liked after the form", () -> heart(screen) == R.drawable.liked);
        assertEquals(1, favourites(newcomer));

        // With the server setting pointed at a failing path, the next tap shows the error toast
        // and the heart stays liked.
        System.setProperty("icepack.server", server.baseUrl() + "/gone"); // validate fails
        tap(screen, R.id.like);
        waitUntil("error toast", () -> "لطفا دوباره سعی کنید.".equals(lastToast()));
        assertEquals(R.drawable.liked, heart(screen));
    }
}
