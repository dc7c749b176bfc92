/* Stand-in for the ZarinPal online-payment client's PaymentManager (a billing service that cannot be had here: it contacts nothing and answers unpaid). */
package app.shop.core.payment.gateway.client;

import android.content.Context;

/**
 * Stand-in for the ZarinPal online-payment client (payment request and verification), a billing
 * service outside this project. It contacts nothing: a payment request gets a fresh authority made
 * here and the intent that would open the gateway's StartPay page; verification answers unpaid
 * unless a test's own call to answerPaidForTest(true) has set it paid.
 * One singleton keeps THE pending request, so the screen that verifies sees the request that was made.
 */
public class PaymentManager {

    public static PaymentManager instance;
    static boolean answerPaid;

    public Context context;
    public PaymentData paymentData;

    public PaymentManager(Context context) {
        this.context = context;
    }

    /** Tests only: whether verification answers paid (true) or unpaid (false, the default). */
    public static void answerPaidForTest(boolean paid) {
        answerPaid = paid;
    }
}
