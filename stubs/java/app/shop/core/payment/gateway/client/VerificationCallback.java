package app.shop.core.payment.gateway.client;

/** Stand-in (see PaymentManager): the verification's answer. */
public interface VerificationCallback {
    void onVerificationResult(boolean success, String refID, PaymentData paymentRequest);
}
