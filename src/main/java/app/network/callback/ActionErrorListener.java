/*
 * Reports any network error as a failed result with false and 0. The callback must be a
 * CodeVerifyCallback, because the error handler casts it to one.
 */
package app.network.callback;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.callbacks.CodeVerifyCallback;

public class ActionErrorListener implements Response.ErrorListener {

    private final ShopApi.TokenCallback callback;

    public ActionErrorListener(ShopApi api, ShopApi.TokenCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ((CodeVerifyCallback)this.callback).onResult( false, 0);

    }
}
