/* Stand-in for the ZarinPal online-payment client's PaymentCallback (a billing service that cannot be had here: it contacts nothing and answers unpaid). */
package app.shop.core.payment.gateway.client;

import android.content.Intent;
import android.net.Uri;

/** Stand-in (see PaymentManager): the payment request's answer; status 100 is success. */
public interface PaymentCallback {
    void onResult(int status, String authority, Uri paymentGatewayUri, Intent intent);
}
