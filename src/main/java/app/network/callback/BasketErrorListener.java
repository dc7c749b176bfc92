/*
 * Connects Volley's error path to the pay callback: whatever the error, the callback receives
 * false once, and the error details are not passed on.
 */
package app.network.callback;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Every network failure is reported as a failed payment.
 */
public class BasketErrorListener implements Response.ErrorListener {

    private final ShopApi.PayCallback callback;

    public BasketErrorListener(ShopApi api, ShopApi.PayCallback callback) {
        this.callback = callback;
    }
    @Override
    public void onErrorResponse(VolleyError error) {
        this.callback.onResult(false);
    }
}
