/*
 * Answers every network error on an address request with a failed result and a null address, so
 * callers must check the flag before they use the address.
 */
package app.network.callback;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class AddressErrorListener implements Response.ErrorListener {

    private final ShopApi.AddressResultCallback callback;

    public AddressErrorListener(ShopApi api, ShopApi.AddressResultCallback resultCallback) {
        this.callback = resultCallback;
    }
    @Override
    public void onErrorResponse(VolleyError error) {
        this.callback.onResult(false, null);
    }
}
