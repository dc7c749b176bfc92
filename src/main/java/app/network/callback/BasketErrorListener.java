package app.network.callback;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import ir.brivirex.icepack.activity.BasketActivity;

/**
 * Every network failure is reported as a failed payment. The callback must be a
 * BasketActivity.PayCallbackImpl.
 */
public class BasketErrorListener implements Response.ErrorListener {

    private final ShopApi.PayCallback callback;

    public BasketErrorListener(ShopApi api, ShopApi.PayCallback callback) {
        this.callback = callback;
    }
    @Override
    public void onErrorResponse(VolleyError error) {
        ((BasketActivity.PayCallbackImpl) this.callback).onResult(false);
    }
}
