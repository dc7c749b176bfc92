/*
 * Signs in through the mobile-number screen and the code screen, with the code delivered as a
 * built SMS_RECEIVED broadcast instead of being typed. pdu builds the raw message bytes, and sms
 * broadcasts them under RECEIVE_SMS and then idles so receivers run before assertions. The happy
 * path grants the SMS permissions and reads the sent code through server.lastCode. It then expects
 * the code screen to fill itself in, finish with RESULT_OK and leave a token that validate
 * accepts. The refusal test covers a short number, a number the server refuses, a sender not among
 * the shop's, a message lacking "code", an empty submit and a wrong code.
 */
package ir.brivirex.icepack;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.pixplicity.easyprefs.library.Prefs;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import ir.brivirex.icepack.activity.CodeActivity;
import ir.brivirex.icepack.activity.UserSignInActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign in with an SMS code, the code filled in from the SMS itself, and the checks on number, sender and code. */
public class SignInTest extends ShopTestBase {
    /**
     * Used both to request a code and to look up the code that was sent.
     */
    private static final String MOBILE = "09123334455";
    /**
     * The order matters, because the requested permissions are compared with assertArrayEquals.
     */
    private static final String[] SMS_PERMISSIONS = {Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS};

    /** A GSM SMS-DELIVER PDU (no SMSC, UCS-2 text) from this sender, as the radio hands it over. */
    private static byte[] pdu(String sender, String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x00); // no SMSC address
        out.write(0x04); // SMS-DELIVER, no more messages
        // The length octet counts digits without the '+', which only selects the type-of-address
        // byte.
        String number = sender.replace("+", "");
        out.write(number.length());
        out.write(sender.startsWith("+") ? 0x91 : 0x81); // international or unknown numbering
        // Odd digit counts are padded with F to fill whole octets; "+981000551451" has 12 digits
        // and needs none, while an 11-digit number would get one F.
        String digits = number.length() % 2 == 0 ? number : number + "F";
        for (int i = 0; i < digits.length(); i += 2)
            out.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        out.write(0x00); // protocol id
        out.write(0x08); // UCS-2
        out.writeBytes(new byte[]{0x42, 0x10, 0x10, 0x21, 0x43, 0x65, 0x00}); // time stamp
        // The body is UTF-16BE at two bytes per character, and its length is written as one octet
        // of bytes, so a text must stay within 127 characters.
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        out.write(body.length);
        out.writeBytes(body);
        return out.toByteArray();
    }

    /** Delivers SMS_RECEIVED to the receivers declared in the manifest. */
    private void sms(String sender, String text) {
        Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
        // "pdus" is an Object array of byte arrays and "format" names 3GPP, the two extras the
        // platform's SMS parsing reads.
        intent.putExtra("pdus", new Object[]{pdu(sender, text)});
        intent.putExtra("format", "3gpp");
        // Only receivers holding RECEIVE_SMS get this broadcast; idle(100) then lets them run
        // before the caller asserts.
        app().sendBroadcast(intent, Manifest.permission.RECEIVE_SMS); // as the system sends it
        idle(100);
    }

    private ShadowActivity.IntentForResult next(Activity from) {
        // The one-element array lets the lambda store what it found; each poll takes one started
        // activity off the queue, and the first non-null one is returned.
        ShadowActivity.IntentForResult[] got = new ShadowActivity.IntentForResult[1];
        waitUntil("a started activity", () -> (got[0] = shadowOf(from).getNextStartedActivityForResult()) != null);
        return got[0];
    }

    @Test
    public void signInWithTheCodeFromTheSms() throws Exception {
        UserSignInActivity signIn = open(UserSignInActivity.class);
        signIn.mobileInput.setText(MOBILE);
        signIn.findViewById(R.id.btnSignIn).performClick();
        // The first tap asks for both permissions and starts the permission request activity,
        // which is taken here so the next call sees the code screen.
        assertArrayEquals(SMS_PERMISSIONS, shadowOf(signIn).getLastRequestedPermission().requestedPermissions);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", next(signIn).intent.getAction());
        shadowOf(app()).grantPermissions(SMS_PERMISSIONS);
        // The grant is simulated by calling the callback directly with request code 1 and two
        // PERMISSION_GRANTED (0) results.
        signIn.onRequestPermissionsResult(1, SMS_PERMISSIONS, new int[]{0, 0});

        ShadowActivity.IntentForResult codeScreen = next(signIn);
        assertEquals(CodeActivity.class.getName(), codeScreen.intent.getComponent().getClassName());
        assertEquals(102, codeScreen.requestCode);
        assertEquals("شناسه برای شماره وارد شده پیامک میشود ، لطفا منتظر بمانید", lastToast());
        // The code sent to MOBILE is read from server.lastCode, the same value the SMS below
        // carries.
        String code = server.lastCode(MOBILE);
        CodeActivity codeActivity = open(CodeActivity.class, codeScreen.intent);
        assertTrue(texts(codeActivity).contains(MOBILE));

        // A shop sender and a "code: " prefix make the code screen fill its static codeInput with
        // exactly the code.
        sms("+981000551451", "Icepack code: " + code);
        assertEquals(code, CodeActivity.codeInput.getText().toString());
        waitUntil("code accepted", codeActivity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(codeActivity).getResultCode());
        String token = Prefs.getString("token", "unavailable");
        // The token saved in Prefs is checked with the validate request, whose data must be 65.
        assertEquals(65, call("validate", new JSONObject().put("token", token)).getInt("data"));

        // Feeding RESULT_OK back to the sign-in screen makes it finish with RESULT_OK as well.
        shadowOf(signIn).receiveResult(codeScreen.intent, Activity.RESULT_OK, null);
        assertTrue(signIn.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(signIn).getResultCode());
    }

    @Test
    public void badNumbersSendersAndCodesAreRefused() throws Exception {
        shadowOf(app()).grantPermissions(SMS_PERMISSIONS);
        UserSignInActivity signIn = open(UserSignInActivity.class);
        // Seven digits fail the local format check: the field gets an error, nothing is started
        // and no code exists for that number.
        signIn.mobileInput.setText("0912333");
        signIn.findViewById(R.id.btnSignIn).performClick();
        waitForReplies();
        assertEquals("لطفا فرمت شماره را درست وارد کنید.", signIn.mobileInput.getError().toString());
        assertNull(shadowOf(signIn).getNextStartedActivityForResult());
        assertNull(server.lastCode("0912333"));
        signIn.mobileInput.setText("0912 333 44"); // eleven characters, which the server refuses
        signIn.findViewById(R.id.btnSignIn).performClick();
        waitForReplies();
        // This number gets past the local check but the reply is refused, giving a retry toast and
        // no code screen.
        assertEquals("لطفا دوباره سعی کنید.", lastToast());
        assertNull(shadowOf(signIn).getNextStartedActivityForResult());

        // The code is requested directly with getcode and the mobile saved in Prefs, so the code
        // screen opens without going through sign-in.
        call("getcode", new JSONObject().put("mobile", MOBILE));
        String code = server.lastCode(MOBILE);
        Prefs.putString("mobile", MOBILE);
        CodeActivity codeActivity = open(CodeActivity.class, new Intent(app(), CodeActivity.class).putExtra("mobile", MOBILE));
        sms("+989121112233", "Icepack code: " + code); // not one of the shop's senders
        sms("+981000551451", "Icepack " + code); // no "code" part
        // Neither message filled the field: the first fails on its sender, the second on its
        // missing "code" part.
        assertEquals("", CodeActivity.codeInput.getText().toString());
        // With an empty field the submit does nothing visible, leaving the screen open and no
        // snackbar made.
        codeActivity.findViewById(R.id.btnSignIn).performClick(); // nothing to send
        waitForReplies();
        assertFalse(codeActivity.isFinishing());
        assertEquals(null, codeActivity.snackbar);

        // Picks whichever of two values differs from the real code, so the attempt is always
        // wrong.
        CodeActivity.codeInput.setText(code.equals("11111") ? "22222" : "11111");
        codeActivity.findViewById(R.id.btnSignIn).performClick();
        // A wrong code shows an error text, keeps the screen open and saves no token.
        waitUntil("wrong code", () -> texts(codeActivity).contains("\u0634\u0646\u0627\u0633\u0647 \u0648\u0627\u0631\u062f \u0634\u062f\u0647 \u0635\u062d\u06cc\u062d \u0646\u06cc\u0633\u062a!"));
        assertFalse(codeActivity.isFinishing());
        assertNull(Prefs.getString("token", null));

        // Back finishes the code screen with RESULT_CANCELED.
        codeActivity.onBackPressed();
        assertTrue(codeActivity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(codeActivity).getResultCode());
    }
}
