/*
 * Volley error handler for the address requests: any network or server error reaches the
 * AddressResultCallback as false with a null address, and the error itself is dropped.
 */
package app.network.callback;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class AddressFailListener implements Response.ErrorListener {
    public final ShopApi.AddressResultCallback callback;

    public AddressFailListener(ShopApi api, ShopApi.AddressResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        callback.onResult(false, null);
    }
}
