package app.network.callback;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Reports false on any network error.
 */
public class FormFailListener implements Response.ErrorListener {
    public final ShopApi.FormCallback callback;

    public FormFailListener(ShopApi api, ShopApi.FormCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        callback.onComplete(false);
    }
}
