/*
 * Robolectric tests of the address list, new-address and edit screens against the test shop
 * server. Each test signs in with its own phone number and seeds addresses through direct server
 * calls. It then drives the screens with clicks and hand-delivered activity results, and checks
 * both the rows shown and what the server stored. Because Robolectric starts no activities itself,
 * a started intent is taken from the shadow and opened explicitly.
 */
package ir.brivirex.icepack;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.util.List;

import app.shopping.model.Address;
import ir.brivirex.icepack.activity.AddressActivity;
import ir.brivirex.icepack.activity.EditAddressActivity;
import ir.brivirex.icepack.activity.NewAddressActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The addresses list, add, edit, remove. */
public class AddressTest extends ShopTestBase {

    /**
     * This address is long enough to pass the form's address check, unlike the "short address"
     * used in the validation test.
     */
    static final String PLACE = "تهران، خیابان آزادی، کوچه دوم، پلاک ۱۲";

    /**
     * Stores an address through the server API without using any screen and returns the id the
     * server assigned. The request sends the postal code as "code", while stored rows come back
     * with it as "postcode".
     */
    private int saveAddress(String token, String name) throws Exception {
        return call("address", new JSONObject().put("token", token).put("name", name).put("mobile", "09120000001")
                .put("tell", "02155550000").put("address", PLACE).put("code", "1234567890"))
                .getJSONObject("address").getInt("id");
    }

    private JSONArray serverAddresses(String token) throws Exception {
        return call("getaddress", new JSONObject().put("token", token)).getJSONArray("data");
    }

    /**
     * Waits until the adapter exists and holds exactly rows items, so a test goes on only after
     * the list's load reply has arrived.
     */
    private AddressActivity openList(int rows) {
        AddressActivity list = open(AddressActivity.class);
        waitUntil("address rows", () -> list.recyclerView.getAdapter() != null
                && list.recyclerView.getAdapter().getItemCount() == rows);
        return list;
    }

    private static void fill(Activity screen, String name, String tell, String mobile, String code, String place) {
        ((EditText) screen.findViewById(R.id.input_name)).setText(name);
        ((EditText) screen.findViewById(R.id.input_tell)).setText(tell);
        ((EditText) screen.findViewById(R.id.input_mobile)).setText(mobile);
        ((EditText) screen.findViewById(R.id.input_code)).setText(code);
        ((EditText) screen.findViewById(R.id.input_address)).setText(place);
    }

    /**
     * Two addresses saved in order appear as rows 0 and 1 in that same order, and the empty-list
     * image is hidden.
     */
    @Test
    public void listShowsTheSavedAddresses() throws Exception {
        String token = signIn("09121111111", true);
        saveAddress(token, "Sara Ahmadi");
        saveAddress(token, "Reza Karimi");
        AddressActivity list = openList(2);
        assertEquals(View.GONE, list.emptyMapImage.getVisibility());
        List<String> row = texts(row(list.recyclerView, 0));
        assertTrue(row.toString(), row.containsAll(List.of("Sara Ahmadi", "09120000001", "02155550000", PLACE, "1234567890")));
        assertTrue(texts(row(list.recyclerView, 1)).contains("Reza Karimi"));
    }

    @Test
    public void addANewAddress() throws Exception {
        // A fresh phone number with no addresses gives an empty list, so the empty image shows.
        String token = signIn("09121111112", true);
        AddressActivity list = openList(0);
        assertEquals(View.VISIBLE, list.emptyMapImage.getVisibility());

        list.addButton.performClick();
        // The add button starts the form for a result. The test takes that request and opens the
        // form itself.
        Intent request = shadowOf(list).getNextStartedActivityForResult().intent;
        NewAddressActivity form = open(NewAddressActivity.class, request);
        fill(form, "Maryam Rahimi", "02166660000", "09123334444", "9876543210", PLACE);
        form.findViewById(R.id.btnSave).performClick();
        waitUntil("address saved", form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

        // The form's result intent is handed back to the list by hand; receiving it is what adds
        // the new row without a reload.
        shadowOf(list).receiveResult(request, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        assertEquals(View.GONE, list.emptyMapImage.getVisibility());
        assertTrue(texts(row(list.recyclerView, 0)).containsAll(List.of("Maryam Rahimi", "09123334444", PLACE)));
        JSONObject saved = serverAddresses(token).getJSONObject(0);
        assertEquals("Maryam Rahimi", saved.getString("name"));
        assertEquals("02166660000", saved.getString("tell"));
        assertEquals("9876543210", saved.getString("postcode"));
    }

    @Test
    public void anAddressAddedWhileTheListHasNotLoadedShows() throws Exception {
        signIn("09121111117", true);
        // The property is read for each request, so only requests made after this line are
        // affected. The added address is then delivered straight to the list rather than through
        // the form.
        System.setProperty("icepack.server", server.baseUrl() + "/gone"); // the list load fails
        AddressActivity list = open(AddressActivity.class);
        list.addButton.performClick();
        Address added = new Address();
        added.name = "Maryam Rahimi";
        added.place = PLACE;
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("address", added));
        assertTrue(texts(row(list.recyclerView, 0)).containsAll(List.of("Maryam Rahimi", PLACE)));
    }

    @Test
    public void newAddressChecksEachFieldAndReportsARefusal() throws Exception {
        String token = signIn("09121111113", true);
        NewAddressActivity form = open(NewAddressActivity.class);
        // Every value breaks one rule: a three-letter name, seven-digit phone and postal code, a
        // seven-digit mobile, and an address too short to be complete.
        fill(form, "Ali", "1234567", "0912123", "1234567", "short address");
        form.findViewById(R.id.btnSave).performClick();
        assertEquals("نام نمیتواند کمتر از 5 کارکتر باشد", form.nameInput.getError().toString());
        assertEquals("شماره تلفن ثابت صحیح نیست", form.phoneInput.getError().toString());
        assertEquals("شماره موبایل صحیح نیست", form.mobileInput.getError().toString());
        assertEquals("کد پستی صحیح نیست", form.postalCodeInput.getError().toString());
        assertEquals("آدرس پستی خود را کامل بنویسید!", form.addressInput.getError().toString());

        fill(form, "Ali Rezaei", "12345678", "09121234567", "12345678", PLACE);
        form.token = "expired"; // the server refuses the save
        form.findViewById(R.id.btnSave).performClick();
        // A cleared name error shows that the second set of values passed validation, so the
        // refusal comes from the server and not the form.
        assertNull(form.nameInput.getError());
        waitUntil("refusal toast", () -> "ثبت اطلاعات ناموفق بود لطفا دوباره سعی نمایید!".equals(lastToast()));
        // A refused save keeps the form open and stores nothing on the server.
        assertFalse(form.isFinishing());
        assertEquals(0, serverAddresses(token).length());
    }

    @Test
    public void editAnAddress() throws Exception {
        String token = signIn("09121111114", true);
        int id = saveAddress(token, "Sara Ahmadi");
        AddressActivity list = openList(1);
        row(list.recyclerView, 0).findViewById(R.id.img_edit).performClick();
        // The edit icon starts the edit screen with the address id in the "id" extra.
        Intent intent = nextStarted();
        assertEquals(id, intent.getIntExtra("id", 0));

        EditAddressActivity edit = open(EditAddressActivity.class, intent);
        // The form is filled from a server reply, so the test waits for the name before reading
        // the other fields.
        waitUntil("form filled", () -> edit.nameInput.getText().toString().equals("Sara Ahmadi"));
        assertEquals(PLACE, edit.addressInput.getText().toString());
        assertEquals("1234567890", edit.postalCodeInput.getText().toString());
        assertEquals(View.GONE, edit.loadingCard.getVisibility());

        edit.nameInput.setText("Sara Mohammadi");
        edit.postalCodeInput.setText("1111122222");
        edit.saveButton.performClick();
        waitUntil("edit saved", edit::isFinishing);
        // Reads the address back from the server to confirm that the edit was stored and not only
        // shown.
        JSONObject saved = call("addressdetails", new JSONObject().put("token", token).put("id", id)).getJSONObject("address");
        assertEquals("Sara Mohammadi", saved.getString("name"));
        assertEquals("1111122222", saved.getString("postcode"));
    }

    @Test
    public void editOfAnUnknownAddressSaysItWasNotFound() throws Exception {
        signIn("09121111115", true);
        // No address was ever saved under id 4242, so the details lookup finds nothing.
        EditAddressActivity edit = open(EditAddressActivity.class,
                new Intent(app(), EditAddressActivity.class).putExtra("id", 4242));
        waitUntil("loading ends", () -> edit.loadingCard.getVisibility() == View.GONE);
        assertTrue(texts(edit).contains("آدرس جهت ویرایش یافت نشد!"));
        // The postal code input stays empty because no address was loaded.
        assertEquals("", edit.postalCodeInput.getText().toString());
    }

    @Test
    public void removeAnAddress() throws Exception {
        String token = signIn("09121111116", true);
        saveAddress(token, "Sara Ahmadi");
        saveAddress(token, "Reza Karimi");
        saveAddress(token, "Maryam Rahimi");
        AddressActivity list = openList(3);
        row(list.recyclerView, 0).findViewById(R.id.img_delete).performClick();
        row(list.recyclerView, 1).findViewById(R.id.img_delete).performClick(); // before the first reply
        // Row 1 was clicked while three rows were still listed, so the two removals hit Sara and
        // Reza and leave Maryam as the only row.
        waitUntil("rows removed", () -> list.recyclerView.getAdapter().getItemCount() == 1);
        assertTrue(texts(row(list.recyclerView, 0)).contains("Maryam Rahimi"));
        JSONArray left = serverAddresses(token);
        assertEquals(1, left.length());
        assertEquals("Maryam Rahimi", left.getJSONObject(0).getString("name"));
    }
}
