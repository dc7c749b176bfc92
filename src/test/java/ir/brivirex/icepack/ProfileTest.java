/*
 * Tests the profile form, which loads the current name and gender from the server, checks the
 * name, saves with setform and closes with RESULT_OK. Users are set up directly on the test server
 * and read back with get-customer, so the server's record is compared with what the form shows and
 * saves. The second test walks the failure paths in order: a short name, a save with a token the
 * server does not know, back press, no token, and a failing load.
 */
package ir.brivirex.icepack;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioButton;

import com.pixplicity.easyprefs.library.Prefs;

import org.json.JSONObject;
import org.junit.Test;

import ir.brivirex.icepack.activity.FormActivity;
import ir.brivirex.icepack.activity.UserSignInActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile form, filled from get-customer and saved with setform, and its checks. */
public class ProfileTest extends ShopTestBase {

    /**
     * Reads the user's stored profile from the server by token.
     */
    private JSONObject customer(String token) throws Exception {
        return call("get-customer", new JSONObject().put("token", token)).getJSONObject("data");
    }

    @Test
    public void formShowsTheProfileAndSavesTheChanges() throws Exception {
        // The profile is completed with gender 2, which must check the woman button.
        String token = signIn("09124445566", false);
        call("setform", new JSONObject().put("token", token).put("name", "Sara Rahimi").put("gender", 2));
        FormActivity form = open(FormActivity.class, new Intent(app(), FormActivity.class));
        waitUntil("profile", () -> form.nameInput.getText().toString().equals("Sara Rahimi"));
        assertTrue(((RadioButton) form.findViewById(R.id.radio_woman)).isChecked());

        form.nameInput.setText("Maryam Karimi");
        form.findViewById(R.id.radio_man).performClick();
        // Saving must close the form with RESULT_OK and set the user flag in Prefs. The server
        // must then hold the new name and gender 1 for the man button.
        form.findViewById(R.id.btnSave).performClick();
        waitUntil("saved", form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        assertTrue(Prefs.getPreferences().getBoolean("user", false));
        assertEquals("Maryam Karimi", customer(token).getString("name"));
        assertEquals(1, customer(token).getInt("gender"));
    }

    @Test
    public void shortNamesRefusedSavesThatFailSaySo() throws Exception {
        // A token this server never issued, so the form's requests reach the server but the save
        // is refused.
        Prefs.putString("token", "a-token-the-server-forgot");
        FormActivity form = open(FormActivity.class, new Intent(app(), FormActivity.class));
        // The loading dialog being removed marks the end of the profile load.
        waitUntil("profile", () -> !form.loadingDialog.isAdded());
        // A four-letter name is rejected on the field itself, before any save request and without
        // a snackbar.
        form.nameInput.setText("Sara");
        form.findViewById(R.id.btnSave).performClick();
        waitForReplies();
        assertEquals("نام نمیتواند کمتر از 5 کارکتر باشد", form.nameInput.getError().toString());
        assertNull(form.snackbar);

        form.nameInput.setText("Sara Rahimi");
        form.findViewById(R.id.radio_woman).performClick();
        form.findViewById(R.id.btnSave).performClick();
        // With a valid name, the save reaches the server and fails. The failure message appears,
        // the field error is cleared, the form stays open and the user flag stays false.
        waitUntil("failed save", () -> texts(form).contains("ثبت اطلاعات ناموفق بود!"));
        assertNull(form.nameInput.getError());
        assertFalse(form.isFinishing());
        assertFalse(Prefs.getPreferences().getBoolean("user", false));

        form.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(form).getResultCode());

        // With no token, the form must close at once and start the sign-in screen.
        Prefs.remove("token");
        FormActivity signedOut = open(FormActivity.class, new Intent(app(), FormActivity.class));
        assertTrue(signedOut.isFinishing());
        assertEquals(UserSignInActivity.class.getName(), shadowOf(signedOut).getNextStartedActivity().getComponent().getClassName());

        Prefs.putString("token", "a-token-the-server-forgot");
        System.setProperty("icepack.server", server.baseUrl() + "/gone"); // get-customer fails
        FormActivity failed = open(FormActivity.class, new Intent(app(), FormActivity.class));
        // open already waited for replies, so the failed load must have closed the wait dialog.
        assertFalse("the wait dialog is closed", failed.loadingDialog.isAdded());
    }
}
