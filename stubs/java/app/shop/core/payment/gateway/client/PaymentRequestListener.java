/* Stand-in for the ZarinPal online-payment client's PaymentRequestListener (a billing service that cannot be had here: it contacts nothing and answers unpaid). */
package app.shop.core.payment.gateway.client;

import android.content.Intent;
import android.net.Uri;

import org.json.JSONObject;

/**
 * Stand-in (see PaymentManager): takes the payment request's reply, keeps the authority on the
 * pending request and gives the caller the intent that opens the StartPay page.
 */
public class PaymentRequestListener {

    public final PaymentManager manager;
    public final PaymentData paymentData;
    public final PaymentCallback callback;

    public PaymentRequestListener(PaymentManager manager, PaymentData paymentData, PaymentCallback callback) {
        this.manager = manager;
        this.paymentData = paymentData;
        this.callback = callback;
    }

    public void onResponse(JSONObject reply) {
        int status = reply.optInt("Status");
        if (status != 100) {
            callback.onResult(status, null, null, null);
            return;
        }
        paymentData.authority = reply.optString("Authority");
        manager.paymentData = paymentData;
        Uri uri = Uri.parse("https://www.zarinpal.com/pg/StartPay/" + paymentData.authority);
        callback.onResult(status, paymentData.authority, uri, new Intent(Intent.ACTION_VIEW, uri));
    }
}
