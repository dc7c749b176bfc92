/* Stand-in for the ZarinPal online-payment client's VerificationResponseListener (a billing service that cannot be had here: it contacts nothing and answers unpaid). */
package app.shop.core.payment.gateway.client;

import org.json.JSONObject;

/** Stand-in (see PaymentManager): takes the verification's reply; Status 100 means paid. */
public class VerificationResponseListener {

    public final PaymentManager manager;
    public final VerificationCallback callback;

    public VerificationResponseListener(PaymentManager manager, VerificationCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    public void onResponse(JSONObject reply) {
        if (reply.optInt("Status") == 100) {
            callback.onVerificationResult(true, reply.optString("RefID"), manager.paymentData);
        } else {
            callback.onVerificationResult(false, null, manager.paymentData);
        }
    }
}
