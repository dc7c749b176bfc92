/* Stand-in for the ZarinPal online-payment client's PaymentData (a billing service that cannot be had here: it contacts nothing and answers unpaid). */
package app.shop.core.payment.gateway.client;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in (see PaymentManager): one payment request and, once requested, its authority. */
public class PaymentData {

    public String merchantId;
    public long amount;
    public String description;
    public String callbackUrl;
    public String mobile;
    public String email;
    public boolean sandbox;
    public String authority;

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("MerchantID", merchantId);
        json.put("Amount", amount);
        json.put("Description", description);
        json.put("CallbackURL", callbackUrl);
        json.put("Mobile", mobile);
        json.put("Email", email);
        return json;
    }
}
