/*
 * Volley error handler for the order request: any error reports failure with no order info.
 */
package app.network.callback;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import ir.brivirex.icepack.activity.ShippingActivity;

public class ShippingFailListener implements Response.ErrorListener {
    public final ShopApi.ShippingCallback callback;

    public ShippingFailListener(ShopApi api, ShopApi.ShippingCallback callback) {
        this.callback = callback;
    }

    /**
     * The callback is cast to ShippingActivity, so passing any other ShippingCallback throws
     * ClassCastException.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        ((ShippingActivity) callback).handlePaymentResult(false, null);
    }
}
