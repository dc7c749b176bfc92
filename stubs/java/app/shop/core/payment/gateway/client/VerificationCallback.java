/* Stand-in for the ZarinPal online-payment client's VerificationCallback (a billing service that cannot be had here: it contacts nothing and answers unpaid). */
package app.shop.core.payment.gateway.client;

/** Stand-in (see PaymentManager): the verification's answer. */
public interface VerificationCallback {
    void onVerificationResult(boolean success, String refID, PaymentData paymentRequest);
}
