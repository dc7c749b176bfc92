/* Stand-in for the ZarinPal online-payment client's HttpRequest (a billing service that cannot be had here: it contacts nothing and answers unpaid). */
package app.shop.core.payment.gateway.client;

import android.content.Context;

import java.util.Locale;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in (see PaymentManager) for the gateway's HTTP call: it sends nothing and answers here,
 * at once, with the gateway's reply shape.
 */
public class HttpRequest {

    static final Random random = new Random();

    public String url;
    public int requestType;
    public int method;
    public JSONObject body;

    public HttpRequest(Context context, String url) {
        this.url = url;
    }

    /** Payment request: Status 100 and a fresh 36-character authority. */
    public void send(PaymentRequestListener listener) throws JSONException {
        JSONObject reply = new JSONObject();
        reply.put("Status", 100);
        reply.put("Authority", String.format(Locale.US, "A%035d", random.nextLong() & Long.MAX_VALUE));
        listener.onResponse(reply);
    }

    /** Verification: unpaid (Status -21) unless PaymentManager.answerPaidForTest(true) was called. */
    public void send(VerificationResponseListener listener) throws JSONException {
        JSONObject reply = new JSONObject();
        if (PaymentManager.answerPaid) {
            reply.put("Status", 100);
            reply.put("RefID", String.valueOf(random.nextInt(Integer.MAX_VALUE)));
        } else {
            reply.put("Status", -21);
        }
        listener.onResponse(reply);
    }
}
